/*
 * Manages up to six media players indexed by track id. load creates each one from a resource
 * stream as MIDI or WAV and prefetches it so it can start quickly. startMusic stops every player
 * before starting the chosen one and does nothing when the game screen has music disabled.
 * freeMusic closes players and their streams.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Sound
{
	int _curMusic=0;
	InputStream []_in = null;
	static final byte  _nbFiles= 6;
	Player []_sp = null;
	GameScreen _gs;

	public Sound(GameScreen g)
	{
		_gs=g;
		_sp	= new Player[_nbFiles];
		_in= new InputStream[_nbFiles];
	}
	void freeMusic(int index)
	{
		if(_sp[index]!=null)_sp[index].close();
		try{if(_in[index]!=null)_in[index].close();}catch(IOException e){}
		_sp[index]=null;
		System.gc();
	}
	void freeMusic()
	{
		for (byte p=0;p<_nbFiles;p++)freeMusic(p);
		System.gc();
	}

	public int getVolume(int index)
	{
		if(_sp[index]==null)return 0;
		// The player is realized first so that its VolumeControl can be fetched; a failure here is
		// ignored.
		try{_sp[index].realize();}catch(Exception e){}
		return ((VolumeControl)_sp[index].getControl("VolumeControl")).getLevel();
	}

	void load(String fileName,boolean midi,boolean loop, int trackId)
	{
		try
		{
			_in[trackId] = getClass().getResourceAsStream(fileName);
			if(midi)
				_sp[trackId] = Manager.createPlayer(_in[trackId], "audio/midi");
			else
				_sp[trackId] = Manager.createPlayer(_in[trackId], "audio/x-wav");
			_sp[trackId].realize();
			if(loop)
				_sp[trackId].setLoopCount(-1);
			else
				_sp[trackId].setLoopCount(1);
			_sp[trackId].prefetch();
		}
		catch (MediaException e){}
		catch (IOException e){}
	}

	public void setVolume(int index,int value)
	{
		if(_sp[index]==null)return;
		try{_sp[index].realize();}catch(Exception e){}
		((VolumeControl)_sp[index].getControl("VolumeControl")).setLevel(value);
	}

	void startMusic(int trackId,boolean forceReplay)
	{
		if(!_gs._useMusic)return;
		try
		{
			for (byte p=0;p<_nbFiles;p++)if(_sp[p]!=null)_sp[p].stop();
			if(_sp[trackId]==null)return;
			if(forceReplay)
				_sp[trackId].setMediaTime(0);
			_sp[trackId].start();
		}
		catch (MediaException e){}
	}

	void stopMusic(int trackId)
	{
		try
		{
			if(_sp[trackId]!=null)_sp[trackId].stop();
		}
		catch (MediaException e){
		}
	}
}

/*
 * Wraps a sprite-sheet image and divides it into a grid of equal cells. The image is loaded from a
 * resource path either at construction or on the first draw. The draw methods show either the
 * whole image or one cell, optionally anchored to a screen edge or the center. A single cell is
 * shown by clipping to it and shifting the sheet.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2
{
	public Image im;
	public Image im2=null;
	public int wi=0,he=0;
	public int dx=1,dy=1;
	public boolean loaded;
	private int cols=1,rows=1;
	private String path;
	public static int SCREENWIDTH=240, SCREENHEIGHT=320;
	private boolean flipped=false;

	public Image2(String path_,int cols_,int rows_,boolean immediat)
	{
		path=path_;
		cols=cols_;
		rows=rows_;
		im=null;
		loaded=false;
		if(immediat)load();
	}
	public void deLoad()
	{
		im=null;
		if(im2!=null){im2=null;flipped=true;rows>>=1;}
		loaded=false;
	}
	public void draw(Graphics g,int x,int y,int mode)
	{
		if(!loaded)load();
		if(loaded)
		{
			int dxx=0,dyy=0;
			if((mode&Graphics.BOTTOM)!=0)
				dyy=SCREENHEIGHT-dy;
			if((mode&Graphics.RIGHT)!=0)
				dxx=SCREENWIDTH-dx;
			// Centering checks run after the edge checks, so on the same axis a centering bit
			// overrides BOTTOM or RIGHT; bit 2 centers horizontally and bit 1 vertically.
			if((mode&2)!=0)
				dxx=(SCREENWIDTH-dx)/2;
			if((mode&1)!=0)
				dyy=(SCREENHEIGHT-dy)/2;
			draw(g,dxx+x,dyy+y);
		}
	}
	public void draw(Graphics g,int x,int y)
	{
		if(!loaded)
			load();
		if(loaded)
			g.drawImage(im,x,y,0);
	}

	public void drawFrame(Graphics g,int dx,int dy,int frame)
	{
		boolean second=false;
		if(flipped)
		{
			int part=(cols*rows)>>1;
			if(frame>=part)
			{
				frame-=part;second=true;
			}
		}
		if(!loaded)
			load();
		if(loaded)
		{
			g.setClip(dx,dy,this.dx,this.dy);
			// Frames are numbered row by row; e.g. with cols=4 and 16-pixel cells, frame 6 is
			// column 2, row 1, so the sheet is drawn 32 left and 16 up under the clip.
			int ax=frame%cols;
			if(ax<0)ax=-ax;
			ax*=this.dx;
			dx-=ax;

			int ay=frame/cols;
			ay*=this.dy;
			dy-=ay;

			if(second)
				g.drawImage(im2,dx,dy,0);
			else
				g.drawImage(im,dx,dy,0);
		}
	}
	public void drawFrame(Graphics g,int dx,int dy,int frame,int mode)
	{
		if(!loaded)
			load();
		if(loaded)
		{
			int dxx=0,dyy=0;
			if((mode&Graphics.BOTTOM)!=0)
				dyy=SCREENHEIGHT-this.dy;
			if((mode&Graphics.RIGHT)!=0)
				dxx=SCREENWIDTH-this.dx;
			if((mode&2)!=0)
				dxx=(SCREENWIDTH-this.dx)/2;
			if((mode&1)!=0)
				dyy=(SCREENHEIGHT-this.dy)/2;
			drawFrame(g,dx+dxx,dy+dyy,frame);
		}
	}
	public boolean load()
	{
		try
		{
			im = Image.createImage(path);
			wi=im.getWidth();
			he=im.getHeight();
			// Cell size uses integer division, so leftover pixels at the right or bottom edge are
			// never part of a frame.
			dx=wi/cols;
			dy=he/rows;
			loaded=true;
		}
		catch (Exception er)
		{
			loaded=false;
		}
		return loaded;
	}



}

/*
 * Draws text from a bitmap font sheet and holds a table of translated strings read from a resource
 * text file. The constructor picks the language, loads the font and reads that language's section
 * through loadTrad. It then precomputes each string's pixel width, which the anchored print
 * overload uses for alignment. Every print call ends in the String overload, which draws each
 * glyph through a one-cell clip.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiOutPut {
	
	public int iNofTrads = 0;	
	public String []  	sTrad;
	public String sName;
	Image  imFont	= null;	
	
	static final String sGfx	="/gfx/";	
	static int MAXNOFTRADS		= 278;
	int 	 [] iTradSize;	
	int	 iSpaceSize				= 0;
	int iDrawCharDeltaSizeY		= 0;
	int iDrawCharDeltaSizeX		= 0;

	public int SCREENWIDTH,SCREENHEIGHT;	 
	
	public int iCharSizeX;	
	public int iCharSpacingX;	
	int iCharSizeY;	
	public int iCharSpacingY;
	
	public static String sLanguage=null;
	
	public MultiOutPut(int screenDx,int screenDy,int letterType,int charSizeX,String txtFile)
	{
		SCREENWIDTH=screenDx;
		SCREENHEIGHT=screenDy;
		this.iDrawCharDeltaSizeX=charSizeX;
		sTrad= new String[MAXNOFTRADS] ;		
		iTradSize= new int[MAXNOFTRADS] ;		
		
		// The language comes from game_2.sLang, then the device locale, then en; it must be set
		// before loadTrad matches it against section headers.
		sLanguage=game_2.sLang;
		if(sLanguage==null)sLanguage = System.getProperty("microedition.locale");
		if(sLanguage==null)sLanguage="en";
		
		try{imFont = Image.createImage(sGfx+"font_0"+letterType+".png");}
		catch(IOException e){
			System.out.println("Didnt find the font file (.png)");}
		// the font sheet holds 13 columns and 6 rows of glyphs
		iCharSizeX		= (imFont.getWidth()/13);
		iCharSizeY		= (imFont.getHeight()/6);
		
		
		iCharSpacingX	= iCharSizeX + iDrawCharDeltaSizeX;
		iCharSpacingY	= iCharSizeY + iDrawCharDeltaSizeY;
		
		// A space advances half the glyph pitch plus one; e.g. a pitch of 10 gives 6 pixels.
		iSpaceSize		= (iCharSpacingX/2)+1;
		
		loadTrad(txtFile);		
		boolean hasChar=false;		
		for(int j=0;j<iNofTrads;j++)
		{
			iTradSize[j]=0;
			for(int k=0;k<sTrad[j].length();k++)
			{
				hasChar=false;
				if (sTrad[j].charAt(k) == ' ') iTradSize[j]+=iSpaceSize;
				else{hasChar=true;iTradSize[j]+=iCharSpacingX;}
			}
			// hasChar is reset for each character, so it reflects only the last one; the trailing
			// gap is removed only when the string ends in a glyph. For example, "AB" with 8-pixel
			// glyphs and gap 2 gives 10+10-2=18.
			if(hasChar)iTradSize[j]-=iDrawCharDeltaSizeX;
		}
		System.gc();
	}	
	boolean bFileExists(String sPath)
	{
		InputStream stream 	= getClass().getResourceAsStream(sPath);
		if ( stream==null) return false;
		else			 
		{
			try{stream.close();}catch(IOException e){}
			stream= null;
			return true;
		}		
	}
	
	public void cheatPrint(Graphics g, int dx, int dy, String word){			
		print(g,dx,dy,word);		
	}
	
	public int getStrTradLength(int i)
	{
		return sTrad[i].length();
	}

	boolean loadTrad(String sPath)
	{	
		iNofTrads=0;
		// Only as many header bytes as the language code has are compared, so a header that merely
		// starts with the code also matches.
		int chTstSize=sLanguage.length();
		boolean langDetected	= false;
		int j;
		byte ch[] = new byte[1];				
		InputStream stream 	= getClass().getResourceAsStream(sPath);
		try
		{				
			// Positionnement sur la bonne langue
			while(!langDetected)
			{
				// no section for this language: the file ends before one is found
				if(stream.read(ch)<0)return false;
				if (ch[0] == (byte)'[')
				{
					langDetected=true;
					byte[]bytetab=sLanguage.getBytes();
					for(j=0;j<chTstSize;j++)
					{
						stream.read(ch);
						if(ch[0]!=bytetab[j])
						{
							langDetected=false;
							j=chTstSize;
						}
					}
					
					while(ch[0]!=(byte)']')stream.read(ch);
				}
			}
			String sWord="";
			// These two reads consume the CR LF that ends the header line.
			stream.read(ch);
			stream.read(ch);
			
			// Each CR ends one string and the section ends at the next '['. Index n is therefore
			// the nth line of the section. Each byte is cast straight to a char.
			while (ch[0]!=(byte)'[')
			{				
			 	stream.read(ch);
				if (ch[0]==13)
				{					
					// skip the line feed; the next read holds the first char of the next line
					stream.read(ch);
					stream.read(ch);
					sTrad[iNofTrads]=sWord;sWord="";iNofTrads++;
				}
				if(ch[0]!=(byte)'[')
				{
					sWord=sWord+(char)(ch[0]);
				}
			}
			
		}
		catch ( IOException e)
		{
			System.out.println("ERROR: chargement trad.txt");
			return false;
		}
		finally
		{
			try{stream.close();}catch(IOException e){}
		}
		return true;
	}	
	public void print(Graphics g, int dx, int dy,int n,int mode)
	{
		int posx=0,posy=0;
		
		if((mode&Graphics.RIGHT)!=0)
			posx=SCREENWIDTH-iTradSize[n];
		if((mode&Graphics.BOTTOM)!=0)
			posy=SCREENHEIGHT-iCharSizeY;
		
		if((mode&2)!=0)
			posx=(SCREENWIDTH-iTradSize[n])>>1;
		if((mode&1)!=0)
			posy=(SCREENHEIGHT-iCharSizeY)>>1;
		
		print(g, dx+posx, dy+posy, n);
	}
	
	public void print(Graphics g, int dx, int dy,int n)
	{
		print(g, dx, dy, sTrad[n]);
	}
	
	void print(Graphics g, int dx, int dy, String word)
	{
		char ch;
		boolean sp;
		int offsetx;
		int offsety;
		int iSizeWord 		= word.length();
   	for (int k = 0 ; k < iSizeWord; k++)
		{			
			ch = word.charAt(k);
			
    	sp = (ch) == (' ');
    	
    	// Upper-case letters map to glyphs 0-25, lower-case to 26-51 and digits to 52-61 ('0' is
    	// 48). The listed punctuation maps to fixed cells, and any other character keeps its own
    	// code.
    	if (ch>='a'&&ch<='z'){ch = (char) (ch-'a'+26);}
    	else if (ch >= 'A' && ch <= 'Z'){ ch = (char)(ch-'A'); }
			else if (ch>='0'&&ch<='9'){ ch = (char)(ch+ 4); }
			else if (ch == '#'){ ch = 68; }
			else if (ch == '*'){ ch = 69; }
			else if (ch == ':'){ ch = 65; } 	//:
    	else if (ch == '.'){ ch = 62;	}  	//.
    	else if (ch == ','){ ch = 63; }    
    	else if (ch == '?'){ ch = 67; } 	//?
    	else if (ch == '!'){ ch = 66; } 	//!
    	else if (ch == '\''){ ch = 64;} 	//'
    	else if (ch == 45){ ch = 70;}  		//-
      else if (ch == '='){ ch = 71;}

			// The glyph index gives column and row in the 13-wide sheet; e.g. 'c' becomes 28,
			// which is column 2, row 2.
			offsetx = (ch % 13)*(iCharSizeX);
			offsety = (ch / 13)*(iCharSizeY);

			if (sp == false)
			{
				g.setClip(dx, dy, iCharSizeX, iCharSizeY);
				g.drawImage(imFont, dx-offsetx, dy-offsety, 0);
				dx += iCharSpacingX;
			}
			else dx += iSpaceSize;
		}
	}
	
	public void printChar(Graphics g, int dx, int dy, char trueChar)
	{
		print(g,dx,dy,""+trueChar);
	}
	
	public void printKeyboardChar(Graphics g, int dx, int dy, char trueChar)
	{
		print(g,dx,dy,""+trueChar);
	}
	
	public void printKeyboardName(Graphics g, int dx, int dy){
		print(g,dx,dy,sName);
	}
	
	public void printValue(Graphics g, int dx, int dy,int value,int mode)
	{
		int posx=0,posy=0;
		// Width is estimated from the digit count as one glyph plus one pitch per extra digit;
		// e.g. 345 gives iCharSizeX+2*iCharSpacingX. Negative values count as one digit.
		int twidth=value;
		int tsize=iCharSizeX;
		while(twidth>9){
			twidth=twidth/10; 
			tsize+=iCharSpacingX;
		}
		if((mode&Graphics.RIGHT)!=0)
			posx=SCREENWIDTH-tsize;
		if((mode&Graphics.BOTTOM)!=0)
			posy=SCREENHEIGHT-iCharSizeY;
		
		if((mode&2)!=0)
			posx=(SCREENWIDTH-tsize)>>1;
		if((mode&1)!=0)
			posy=(SCREENHEIGHT-iCharSizeY)>>1;
		
		cheatPrint(g,dx+posx,dy+posy,value+"");
	}
	
	
	public void printValue(Graphics g, int dx, int dy,int value)
	{
		print(g, dx, dy, value+"");
	}

}

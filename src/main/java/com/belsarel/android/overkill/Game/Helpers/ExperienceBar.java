/*
 * Builds and draws a vertical experience bar that shows how far a points total has moved between
 * two ranks. The constructor stores the points and runs doStuff. doStuff sets rank sentinels, sets
 * up the font and parses Awards.xml through the nested SAX handler to find the nearest rank at or
 * below the points and the nearest rank above them. It then creates four textures from that
 * result. drawBar renders those textures and two rectangles, and dealloc releases the textures and
 * font; both rely on doStuff having filled every texture slot.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

import com.belsarel.android.overkill.Game.Color4;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Rank;
import com.belsarel.android.overkill.Game.Types;
import com.belsarel.android.overkill.utils.AssetLoader;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ExperienceBar extends OverkillDrawable{
  public static final int kExpbar_Bckg = 0;
  public static final int kExpbar_Lowerrank = 1;
  public static final int kExpbar_Higherrank = 2;
  public static final int kExpbar_Points = 3;
  public static final int kExpbar_NumTextures = 4;
  
  /**
   * Indexed by the kExpbar_ constants; doStuff fills all four slots, and drawBar and dealloc read
   * them without null checks.
   */
  Texture2D _texture[] = new Texture2D[4];
  int lowerExp, higherExp;
  Rank lowerRank = new Rank();
  Rank higherRank = new Rank();
  
  /**
   * Experience total the bar is built for; the rank choice and the point text are computed from it
   * once, in doStuff.
   */
  int points;
  
  /**
   * Needs a live GL context, because doStuff creates the textures right away.
   */
  public ExperienceBar(GL10 gl, int _points, boolean smoothed)
  {
    points = _points;
    doStuff(gl, smoothed);
  }
  
  //The smaller font is not used by the experience bar
  private EasyGlyph EasyGlyph()
  {
    // Returning null leaves easyGlyphSmaller unset, so dealloc only has easyGlyph to release.
    return null;
  }
  
  /**
   * Call at most once: the texture slots are nulled after release and are not checked before
   * dealloc.
   */
  public void dealloc(GL10 gl){
    for (int i=0; i<4; i++){
      _texture[i].dealloc(gl);
      _texture[i] = null;
    }
    
    if(easyGlyph != null)
    {
      easyGlyph.dealloc();
      easyGlyph = null;
    }
  }
  
  public void drawBar(GL10 gl, PointF position){
    drawBar(gl, position, false);
  }
  
  public void drawBar(GL10 gl, PointF position, boolean noTranslation){
    
    float x = 0, y = 0;
    
    // The push/pop pair keeps the translation local to this bar.
    gl.glPushMatrix();
    gl.glTranslatef(position.x, position.y, 0);
    // Rank icons are drawn at 0.75 scale except on _iPad; on _iPad without _iPod4 they are also
    // multiplied by 1.5, giving 1.5 overall. The background and point text use retinaScale
    // instead.
    float scaleFactor = 0.75f;
    if (_iPad)
      scaleFactor = 1.0f;
      
    float bckgScaleFactor = 1.0f;
    if(_iPad && !_iPod4)
      bckgScaleFactor = 1.5f;
    
    placeTexture(gl, _texture[kExpbar_Bckg], new PointF(x, y), new PointF(retinaScale, retinaScale));
    
    // If higherRank still holds the sentinel, no rank lies above points, so only the total is
    // drawn on the general background, with no icons and no progress.
    if(higherRank.exp >= 999999999)
    {
      placeTexture(gl, _texture[kExpbar_Points], new PointF(-20 * ratio, 0 * ratio), 270, new PointF(1 * retinaScale, 1 * retinaScale), Types.Alignment.aCenter, new Color4(114, 117, 81, 1.0f));
    }
    else
    {
      // The lower rank icon sits at one end of the bar (y 381*ratio) and the next rank at the
      // other (y -376*ratio). The point text is rotated 270 degrees so it runs along the bar.
      placeTexture(gl, _texture[kExpbar_Lowerrank], new PointF(10 * ratio, 381 * ratio), 0, new PointF(scaleFactor * bckgScaleFactor, scaleFactor * bckgScaleFactor), Types.Alignment.aCenter, new Color4(34, 47, 3, 1.0f));
      placeTexture(gl, _texture[kExpbar_Higherrank], new PointF(10 * ratio, -376 * ratio), 0, new PointF(scaleFactor * bckgScaleFactor, scaleFactor * bckgScaleFactor), Types.Alignment.aCenter, new Color4(34, 47, 3, 1.0f));
      placeTexture(gl, _texture[kExpbar_Points], new PointF(5 * ratio, 0 * ratio), 270, new PointF(1 * retinaScale, 1 * retinaScale), Types.Alignment.aCenter, new Color4(114, 117, 81, 1.0f));
      
      // Span of experience between the two ranks; it is positive because the handler keeps
      // higherRank.exp above points and lowerRank.exp at or below them.
      float expFromHereToNew = higherRank.exp - lowerRank.exp;
      float distTotal = 580;
      
      // Fraction of the span already earned: ranks 1000 and 3000 with 2000 points give 1000 / 2000
      // = 0.5. If no rank lay at or below points, lowerRank.exp stays -1 and the span starts at
      // -1.
      float percentage = (points - lowerRank.exp) / expFromHereToNew;      
      
      // With ratio 1 and percentage 0.5 the fill is 290 high at y 145. At 1.0 it is 580 high at y
      // 0, matching the track rectangle; at 0 it has zero height at y 290.
      float timeBarYPos = (float) (290 * ratio - ((distTotal * ratio * percentage) / 2));
      float timeBarHeight = (float) (distTotal * ratio * percentage);
      
      // Full-length track in a darker color, drawn first so the green fill covers it.
      CGRect drawRect = new CGRect(49 * ratio, 0 * ratio, 28 * ratio * retinaScale, distTotal * ratio * retinaScale);
      drawRect(gl, drawRect, new Color4(79, 80, 65, 1.0f));
      
      drawRect = new CGRect(49 * ratio, timeBarYPos, 28 * ratio * retinaScale, timeBarHeight * retinaScale);
      drawRect(gl, drawRect, new Color4(140, 182, 30, 1.0f));
    }
    
    // Resets the GL color to opaque white so the tints used above do not carry into later drawing.
    gl.glColor4f(1,1,1,1);
    
    gl.glPopMatrix();
  }
  
// XML PARSING
////////////////////////////////////////////////////////////////////////////////
  public void parseXml(String filename)
  {
    // Streams the asset through a SAX reader whose handler updates lowerRank and higherRank in
    // place as each element starts, so the sentinels must already be set.
    SAXParserFactory spf = SAXParserFactory.newInstance();
    InputStream xmlStream = null;
    
    try
    {
      SAXParser sp = spf.newSAXParser();
      XMLReader xr = sp.getXMLReader();
      ExperienceBarXMLHandler handler = new ExperienceBarXMLHandler();
      xr.setContentHandler(handler);
      
      xmlStream = AssetLoader.getInstance().loadStreamFromFileInAssets(filename);
      xr.parse(new InputSource(xmlStream));
    }
    catch(final ParserConfigurationException ex)
    {
      // Errors are only printed: parsing stops and the ranks keep whatever values they had
      // reached.
      ex.printStackTrace();
    }
    catch(final SAXException ex)
    {
      ex.printStackTrace();
    }
    catch(final IOException ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        // The stream is closed whether or not parsing succeeded.
        xmlStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Among award elements of type rank, keeps the best candidates seen so far; document order only
   * matters for ties.
   */
  private class ExperienceBarXMLHandler extends DefaultHandler
  {
    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes)
    {
      // qName can be empty when the parser reports names only as local names, so localName is used
      // in that case.
      String element = qName == null || qName.equals("") ? localName : qName;
      
      if(element.equals("award"))
      {
        String type = attributes.getValue("type");
        String title = attributes.getValue("title");
        String pictureName = attributes.getValue("pictureName");
        attributes.getValue("value");
        
        int exp = 0;
        // A missing exp attribute counts as 0.
        if(attributes.getValue("exp") != null)
          exp = Integer.parseInt(attributes.getValue("exp"));
        
        // Picks the highest rank with exp at or below points; >= lets a later rank with equal exp
        // replace an earlier one. Starting from -1, the first qualifying rank always wins, even
        // one with exp 0.
        if(exp >= lowerRank.exp && exp <= points && type.equals("rank"))
        {
          lowerRank.exp = exp;
          lowerRank.name = title;
          lowerRank.picName = pictureName;
        }
        
        // Picks the lowest rank strictly above points; a rank exactly at points goes to lowerRank
        // instead, and ties again go to the later element.
        if(exp <= higherRank.exp && exp > points && type.equals("rank"))
        {
          higherRank.exp = exp;
          higherRank.name = title;
          higherRank.picName = pictureName;
        }
        
      }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException
    {
    }
  }
  
  /**
   * Order matters: the sentinels are set before parsing, and parsing finishes before textures are
   * chosen, because the background and point text depend on whether a higher rank was found.
   */
  public void doStuff(GL10 gl, boolean smoothed)
  {
    //Make sure lowest Rank (in case no others exists) is getting replaced by any new rank
    lowerRank.exp = -1;
    
    //Set higherRank to a very high score
    higherRank.exp = 999999999;
    // Image for the next-rank slot when no rank lies above points; it is still loaded in that
    // case, although drawBar does not draw it.
    higherRank.picName = "rank_29";
    
    easyGlyphSmaller = EasyGlyph();
    
    easyGlyph = new EasyGlyph();
    // The glyph sheet and its metrics depend on _iPad; the font later renders the point number
    // into a texture.
    if(_iPad)
      easyGlyph.initFont("PF Stamps pro Solid_37.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "14,12,47,65,8,39;100,12,48,65,8,39;186,12,49,65,8,40;272,12,48,65,8,40;358,12,45,65,8,36;445,12,43,65,8,35;531,12,48,65,8,40;617,12,48,65,8,40;703,12,32,65,8,24;789,12,47,65,8,39;876,12,49,65,8,40;14,89,43,65,8,35;100,89,51,65,8,43;186,89,50,65,8,42;272,89,49,65,8,41;358,89,44,65,8,36;445,89,49,65,8,41;531,89,47,65,8,39;617,89,46,65,8,37;703,89,41,65,8,33;789,89,49,65,8,41;876,89,47,65,8,39;14,166,54,65,8,46;100,166,47,65,8,39;186,166,48,65,8,39;272,166,45,65,8,36;358,166,47,65,8,39;445,166,48,65,8,39;531,166,49,65,8,40;617,166,48,65,8,40;703,166,45,65,8,36;789,166,43,65,8,35;876,166,48,65,8,40;14,243,48,65,8,40;100,243,32,65,8,24;186,243,47,65,8,39;272,243,49,65,8,40;358,243,43,65,8,35;445,243,51,65,8,43;531,243,50,65,8,42;617,243,49,65,8,41;703,243,44,65,8,36;789,243,49,65,8,41;876,243,47,65,8,39;14,320,46,65,8,37;100,320,41,65,8,33;186,320,49,65,8,41;272,320,47,65,8,39;358,320,54,65,8,46;445,320,47,65,8,39;531,320,48,65,8,39;617,320,45,65,8,36;703,320,16,65,8,8;789,320,40,65,8,32;876,320,47,65,8,39;14,397,47,65,8,39;100,397,47,65,8,39;186,397,47,65,8,39;272,397,47,65,8,39;358,397,47,65,8,39;445,397,47,65,8,39;531,397,47,65,8,39;617,397,47,65,8,39;703,397,32,65,8,24;789,397,32,65,8,24;876,397,44,65,8,36;14,474,48,65,8,40;100,474,50,65,8,42;186,474,40,65,8,32;272,474,40,65,8,32;358,474,48,65,8,40;445,474,48,65,8,40;531,474,45,65,8,36;617,474,32,65,8,24;703,474,32,65,8,24;789,474,39,65,8,30;876,474,36,65,8,28;14,551,36,65,8,28;100,551,70,65,8,62;186,551,51,65,8,43;272,551,49,65,8,41;358,551,62,65,8,54;445,551,46,65,8,38;531,551,52,65,8,44;617,551,39,65,8,30;703,551,34,65,8,26;789,551,34,65,8,26;876,551,47,65,8,39;14,628,47,65,8,39");
    else
      easyGlyph.initFont("PF Stamps pro Solid_22.png", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.,-=+:;<>?!'\"[]@#$%^&*()/\\", "8,7,28,38,5,23;59,7,28,38,5,23;110,7,29,38,5,24;162,7,28,38,5,24;213,7,26,38,5,21;265,7,25,38,5,21;316,7,29,38,5,24;367,7,29,38,5,24;419,7,19,38,5,14;470,7,28,38,5,23;522,7,29,38,5,24;573,7,25,38,5,21;624,7,30,38,5,25;676,7,30,38,5,25;727,7,29,38,5,24;779,7,26,38,5,21;830,7,29,38,5,24;881,7,28,38,5,23;933,7,27,38,5,22;8,53,24,38,5,19;59,53,29,38,5,24;110,53,28,38,5,23;162,53,32,38,5,27;213,53,28,38,5,23;265,53,28,38,5,23;316,53,26,38,5,21;367,53,28,38,5,23;419,53,28,38,5,23;470,53,29,38,5,24;522,53,28,38,5,24;573,53,26,38,5,21;624,53,25,38,5,21;676,53,29,38,5,24;727,53,29,38,5,24;779,53,19,38,5,14;830,53,28,38,5,23;881,53,29,38,5,24;933,53,25,38,5,21;8,99,30,38,5,25;59,99,30,38,5,25;110,99,29,38,5,24;162,99,26,38,5,21;213,99,29,38,5,24;265,99,28,38,5,23;316,99,27,38,5,22;367,99,24,38,5,19;419,99,29,38,5,24;470,99,28,38,5,23;522,99,32,38,5,27;573,99,28,38,5,23;624,99,28,38,5,23;676,99,26,38,5,21;727,99,9,38,0,-1;779,99,24,38,5,19;830,99,28,38,5,23;881,99,28,38,5,23;933,99,28,38,5,23;8,145,28,38,5,23;59,145,28,38,5,23;110,145,28,38,5,23;162,145,28,38,5,23;213,145,28,38,5,23;265,145,28,38,5,23;316,145,19,38,5,14;367,145,19,38,5,14;419,145,26,38,5,21;470,145,28,38,5,24;522,145,30,38,5,25;573,145,24,38,5,19;624,145,24,38,5,19;676,145,28,38,5,23;727,145,28,38,5,23;779,145,26,38,5,21;830,145,19,38,5,14;881,145,19,38,5,14;933,145,23,38,5,18;8,191,21,38,5,16;59,191,21,38,5,16;110,191,42,38,5,37;162,191,30,38,5,25;213,191,29,38,5,24;265,191,37,38,5,32;316,191,27,38,5,22;368,191,31,38,5,26;419,191,23,38,5,18;470,191,20,38,5,15;522,191,20,38,5,15;573,191,28,38,5,23;625,191,28,38,5,23");
    
    parseXml("Awards.xml");
    
    // For example, 2000 points with a 3000 rank above shows the 1000 still needed; past the last
    // rank it shows the full 2000.
    if(higherRank.exp >= 999999999)
    {
      _texture[kExpbar_Bckg] = new Texture2D(gl, deviceType + "expbar_general.png", smoothed);
      _texture[kExpbar_Points] = new Texture2D(gl, easyGlyph.writeTextToTexture("" + (points)), ("" + (points)), smoothed);
    }
    else
    {
      //kExpbar_Points
      _texture[kExpbar_Points] = new Texture2D(gl, easyGlyph.writeTextToTexture("" + (higherRank.exp - points)), ("" + (higherRank.exp - points)), smoothed);
      
      //LAYER 0
      _texture[kExpbar_Bckg] = new Texture2D(gl, deviceType + "expbar_bckg.png", smoothed);
    }
    
    //LAYER 1
    _texture[kExpbar_Lowerrank] = new Texture2D(gl, lowerRank.picName + ".png", smoothed);
    
    //LAYER 2
    _texture[kExpbar_Higherrank] = new Texture2D(gl, higherRank.picName + ".png", smoothed);
  }
////////////////////////////////////////////////////////////////////////////////
}

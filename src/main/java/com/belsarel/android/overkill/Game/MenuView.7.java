package com.belsarel.android.overkill.Game;
import android.graphics.PointF;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Options;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MenuView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
	private int loadedPercent;
	float scrollingSpeed;
	public int _state;
	EasyGlyph easyGlyph;
	
	Hashtable<String, Texture2D> dStore;
	Hashtable<String, Integer> dAwards;
	Hashtable<String, Object> dTexts;
    
	Options options;
	
	Texture2D[] _multiplayerTextures = new Texture2D[8];
	
	int totalScore;
	int okMedals;
	
	int[] xmlAwardTypeCounter = new int[4];
	int[] xmlAwardTypeFinished = new int[4];
	
	PointF awardScrollOffset = new PointF(0, 0);
	PointF touchStarted;
	boolean scrollTouching;
	
	int armyItemPressed;
	
	public void updateMedalDisplay(GL10 gl, boolean _runningInBackground)
	{
		okMedals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");

		if(_state==2) {
			dStore.remove("top_bar_text");
			dStore.put("top_bar_text", new Texture2D(gl, easyGlyph.writeTextToTexture("YOU HAVE " + okMedals + " OM"), "YOU HAVE " + okMedals + " OM", _runningInBackground));
		}
	}
	
	public void updateMedals(GL10 gl, int okMedals, boolean _runningInBackground)
	{
		this.okMedals = okMedals;
		saveMedals();

		if(_state==2) {
			if(dStore != null) {
				dStore.remove("top_bar_text");
				dStore.put("top_bar_text", new Texture2D(gl, easyGlyph.writeTextToTexture("YOU HAVE " + this.okMedals + " OM"), "YOU HAVE " + this.okMedals + " OM", _runningInBackground));
			}
		} else if(_state==6) {
			// Slot 1 holds the medal count label shown in state 6.
			_multiplayerTextures[1] = new Texture2D(gl, easyGlyph.writeTextToTexture(this.okMedals + " OM"), this.okMedals + " OM", _runningInBackground);
		}
	}
	
	public void touchesMoved(PointF touches[]) {
		for(int i = 0; i < touches.length; i++) {
			
			PointF touchLoc = this.setTouchLocation(touches[i]);
			if(touchLoc==null) 
				continue;
			
			switch(_state) {
				case 1:
				case 2:
				case 3:
				case 4:
				{
					// states 1, 3 and 4 scroll over the wide area, state 2 (awards) only over the narrower one
					if(isInRect(new CGRect(0, 0, 600, 1024), touchLoc, true) && (_state==1 || _state==3 || _state==4)
							|| isInRect(new CGRect(200, 0, 500, 1024), touchLoc, true) && _state==2
							&& awardScrollOffset != null && touchStarted != null)
					{
						// The null checks in the condition bind only to the state 2 branch,
						// because && binds tighter than ||. In other states a null here is caught
						// and printed.
						try {
							// The delta is taken from the previous move, because touchStarted is
							// reset below. A move from x 300 to 280 adds 20 to the offset and sets
							// speed to 20.
							awardScrollOffset.x += touchStarted.x - touchLoc.x;
							scrollingSpeed = touchStarted.x - touchLoc.x;
							touchStarted = touchLoc;
							scrollTouching = true;
							// Dragging cancels any pending item press.
							armyItemPressed = -1;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case 5:
				{
					if(options != null)
			    		options.touchesMoved(touchLoc);
					break;
				}
			}
		}
	}
	
	/**
	 * Unchecked cast lets any Throwable, checked ones included, be thrown without declaring it;
	 * the cast is erased, so nothing is checked at run time.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

    /**
     * Builds one award row per "award" element. The counters, dTexts and loadedPercent are never
     * reset here, so they keep growing across parses.
     */
    private class MenuViewXMLHandler extends DefaultHandler {
        GL10 _gl;
        boolean _runningInBackground;
        
        public MenuViewXMLHandler(GL10 g, boolean runningInBackground) {
            super();
            _gl = g;
            _runningInBackground = runningInBackground;
        }        
        
        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
            // Falls back to localName when the parser gives an empty or null qualified name.
            if ("award".equals((qName==null || qName.equals(""))?localName:qName)) 
            {
                String type = atts.getValue("type");
                String title = atts.getValue("title");
                String desc = atts.getValue("desc");
                String picName = atts.getValue("pictureName");
                String picType = atts.getValue("pictureType");
                String varName = atts.getValue("var");
                
                float value = 0;
                float exp = 0;
                
                // A missing value or exp stays 0.
                if(atts.getValue("value")!=null)
                	value = Float.parseFloat(atts.getValue("value"));
                if(atts.getValue("exp")!=null)
                	exp = Float.parseFloat(atts.getValue("exp"));
                
                int iCounter = 0;
                
                if(type.equals("target")) {
                	iCounter = 0;
                	xmlAwardTypeCounter[0]++;
                }
                if(type.equals("bonus")) {
                	iCounter = 1;
                	xmlAwardTypeCounter[1]++;
                }
                if(type.equals("gun")) {
                	iCounter = 2;
                	xmlAwardTypeCounter[2]++;
                }
                if(type.equals("rank")) {
                	iCounter = 3;
                	xmlAwardTypeCounter[3]++;
                }              
                              
                int percentage = 0;
                
                if(type.equals("rank"))
                {
                	percentage = (int)((float)totalScore / exp * 100.f);
                	// 0/0 in float is NaN, which casts to 0, so an empty score against a zero
                	// threshold is forced to 100. A positive score over zero gives Infinity, which
                	// casts to Integer.MAX_VALUE and is clamped below.
                	if(totalScore==0 && exp==0)
                		percentage = 100;
                }
                else if(type.equals("gun"))
                {
                	// The nth gun award, counted from zero, reads "weapon" + n, so the third gun
                	// element reads "weapon2".
                	int gun = xmlAwardTypeCounter[iCounter]-1;
                	percentage = (int)((float)dAwards.get("weapon" + gun) / value * 100.f);
                }
                else
                {
                	int varValue = dAwards.get(varName);
                	percentage = (int)((float)varValue / value * 100.f);
                }
                
                // Clamping makes any completed award count once in xmlAwardTypeFinished.
                if(percentage > 100) {
                	percentage = 100;
                }
                
                if(percentage==100) {
                	xmlAwardTypeFinished[iCounter]++;
                }
                
                String strPerc = percentage + "%";
                
                // Keys are type plus the zero-based row within that type, so the second bonus
                // award writes "bonus_row1_title".
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_picture", new Texture2D(_gl, picName + "." + picType, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_title", new Texture2D(_gl, easyGlyph.writeTextToTexture(title), title, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_desc", new Texture2D(_gl, easyGlyph.writeTextToTexture(desc), desc, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_perc", new Texture2D(_gl, easyGlyph.writeTextToTexture(strPerc), strPerc, _runningInBackground));
                dTexts.put(type + "_row" + (xmlAwardTypeCounter[iCounter]-1) + "_percInt", new Integer(percentage));
                loadedPercent++;
            }
        }

        public void endElement(String uri, String localName, String name) throws SAXException {

        }
    }
}

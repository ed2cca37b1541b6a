package com.belsarel.android.overkill.Game;

import android.content.Context;
import android.graphics.PointF;
import android.provider.Settings;
import android.util.Log;
import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.belsarel.android.ui.UIAlertView;
import com.belsarel.android.ui.UIAlertViewDelegate;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class MenuView implements MultiplayerInvitationReceiver, UIAlertViewDelegate {
    int menuButtonClicked;
    public int _state;
    float dTime;
    int _storeTab;
    int armyItemPressed;
    Texture2D[] _textureAwards = new Texture2D[5];
    Texture2D[] _textureStore = new Texture2D[41];
    boolean goToMainmenu;
    Context _context;
    Vector<Texture2D> aMenuTextures = new Vector<Texture2D>();
    int okMedals;
    int codePromotion;
    String code;
    MedalStore medalStore;
    DailySurprise dailySurprise = null;
    boolean multiplayer_matchmaking_time_textures_refresh = false;
    String xmlAwardTypeName;
    String tabName;
    int[] xmlAwardTypeCounter = new int[4];
    int[] xmlAwardTypeFinished = new int[4];
    Hashtable<String, Object> dTexts;
    Hashtable<String, Texture2D> dStore;
    Hashtable<String, Integer> dAwards;

    static float deviceScale;
    boolean _iPad;
    boolean _iPod4;
    public static float deviceWidth;
    public static float screenWidth;
    public static float screenHeight;
    public static float deviceHeight;
    public static float stripeSize_width;
    public static float stripeSize_height;
    public static float hdDevice_ratio;
    static float ratio;
    static float retinaScale;
    static PointF deviceTranslate;
    static PointF screenShift;
    String deviceType;


    /**
     * This releases sounds and the textures of the current _state only.
     */
    public void dealloc(GL10 gl) {
        SingletonSoundManager.sharedSoundManager().unloadSounds();
        unloadTextures(gl, _state);
    }

    public void connectionUnreachableAlert() {
        // This class is the delegate, so dismissing the alert calls back into it.
        UIAlertView alertView = UIAlertView.initWithTitle(_context, "Request Error", "The internet connection appears to be offline.", this, "OK");
        alertView.show();
    }

    public void doStuff(GL10 gl, boolean shouldPlace) {
        goToMainmenu = false;

        Multiplayer.sharedMultiplayer().setInvitationReceiver(this);

        _iPad = OverkillActivity.is_iPad();
        deviceType = "";
        if (_iPad)
            deviceType = "ipad_";

        // The _iPod4 variant is reached only when _iPad is true. It scales by 0.9375 and shifts
        // the screen 80 to the right.
        if (_iPad) {
            if (_iPod4) {
                retinaScale = 0.9375f;

                ratio = 0.9375f;
                deviceScale = 0.75f;
                deviceTranslate = new PointF(192.f, 128.f);
                screenShift = new PointF(80.f, 0.f);
            }
            else {
                ratio = 1.f;
                retinaScale = 1.0f;
                deviceTranslate = new PointF(192.f, 128.f);
                deviceScale = 0.75f;
                screenShift = new PointF(0.f, 0.f);
            }
        }
        else {
            // Coordinates written as n*ratio elsewhere in this class are shrunk by this factor on
            // phones.
            ratio = 0.46875f;
            deviceScale = 1.0f;
            retinaScale = 1.0f;
            deviceTranslate = new PointF(0.f, 0.f);
            screenShift = new PointF(40.f, 0.f);
        }

        // This is a fixed step of 1/30 second, and it is handed to DailySurprise below.
        dTime = 1.0f/30.0f;
        xmlAwardTypeName = new String();
        aMenuTextures = new Vector<Texture2D>();
        dAwards = new Hashtable<String, Integer>();

        _state = 0;

        loadSounds();
        loadStats();

        codePromotion = 3;
        code = myHash(Settings.Secure.getString(OverkillActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID));

        loadTextures(_state, gl, shouldPlace);


        // The menu loads state 0 first, then loads the requested state on top of it. goIntoState
        // is reset to 0 so the jump only happens on this call.
        if (OverkillActivity.instance.goIntoState > 0) {
            _state = OverkillActivity.instance.goIntoState;
            loadTextures(_state, gl, shouldPlace);
            OverkillActivity.instance.goIntoState = 0;

            _storeTab = 1;
        }

        armyItemPressed = -1;
        menuButtonClicked = -1;

        // The flag is cleared and synchronized right away, so okMedals is read from defaults once
        // per time the flag is set.
        if( NSUserDefaults.standardUserDefaults().boolForKey("updateMedals") ) {
            okMedals = NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
            NSUserDefaults.standardUserDefaults().setBool(false, "updateMedals");
            NSUserDefaults.standardUserDefaults().synchronize();
        }

        if ( OverkillActivity.is_hdDevice() ){
            deviceWidth = OverkillActivity.deviceWidth;
            deviceHeight = OverkillActivity.deviceHeight;

            float screen_ratio = 1.33f;

            float tscreenHeight = deviceHeight;
            float tscreenWidth = deviceWidth;

            // The game area is fitted to a 1.33 aspect and the remainder becomes side or top
            // stripes. For an 800x1280 device the width test fails (1280/1.33 rounds to 962, which
            // is more than 800), so the screen is 800x1064 with a 216 stripe and hdDevice_ratio is
            // 800/768, about 1.04.
            float new_tscreenHeight = deviceWidth*screen_ratio;
            float new_tscreenWidth = deviceHeight/screen_ratio;

            new_tscreenWidth = Math.round( new_tscreenWidth  );
            new_tscreenHeight = Math.round( new_tscreenHeight );

            if ( new_tscreenWidth <= tscreenWidth){ //Bloques verticales
                screenHeight = deviceHeight;
                screenWidth = new_tscreenWidth;

                stripeSize_width = tscreenWidth - screenWidth;
                stripeSize_height = 0;
            }
            else if (new_tscreenHeight <= tscreenHeight){ //Bloques horizontales
                screenWidth = deviceWidth;
                screenHeight = new_tscreenHeight;

                stripeSize_height = tscreenHeight - screenHeight;
                stripeSize_width = 0;
            }
            hdDevice_ratio = screenWidth/768.0f;
        }
        dailySurprise = new DailySurprise(deviceType, dTime);

        multiplayer_matchmaking_time_textures_refresh = false;
    }


    public void drawArmyStoreItem(GL10 gl, int ii, PointF pos) {

        MedalStoreItem item = medalStore.getMedalStoreItemAtIndex(ii);

        // This shifts the caller's PointF in place, so the pressed item is drawn 2*ratio lower and
        // to the left.
        if (armyItemPressed == ii) {
            pos.x -= 2*ratio;
            pos.y -= 2*ratio;
        }

        gl.glPushMatrix();

        gl.glTranslatef(pos.x, pos.y, 0.f);
        // The inner matrix holds the iPad -85 shift for the background rects only. It is popped
        // before the logo is drawn.
        gl.glPushMatrix();


        if (_iPad && !_iPod4) {
                gl.glTranslatef(-85.f,0,0);
        }

        if (!item.bought) {
            if(!item.type.equals("level") )
                drawRect( gl, new CGRect(0f - screenShift.x, 0f*ratio, 120f*ratio, 340f*ratio), new Color4(0.629f, 0.617f, 0.535f,1) );
            drawRect( gl, new CGRect(0f - screenShift.x, -238f*ratio, 120f*ratio, 120f*ratio), new Color4(0.0000f, 0.5156f, 0.7620f, 1) );
        }
        else {
            // For consumables the grey and blue rects fade out while green fades in, since their
            // alphas are 1-t and t for the same boughtTimeout value.
            if (item.consumable) {
                drawRect( gl, new CGRect(0f - screenShift.x, 0f*ratio, 120f*ratio, 340f*ratio), new Color4(0.629f, 0.617f, 0.535f,1-item.boughtTimeout()) );
                drawRect( gl, new CGRect(0f - screenShift.x, -238f*ratio, 120f*ratio, 120f*ratio), new Color4(0.0000f, 0.5156f, 0.7620f,1-item.boughtTimeout()) );
                drawRect( gl, new CGRect(0f - screenShift.x, 0f*ratio, 120f*ratio, 340f*ratio), new Color4(0.7130f, 0.8120f, 0.2860f, item.boughtTimeout()) );
                drawRect( gl, new CGRect(0f - screenShift.x, -238f*ratio, 120f*ratio, 120f*ratio), new Color4(0.7130f, 0.8120f, 0.2860f, item.boughtTimeout()) );
            }
            else
                drawRect( gl, new CGRect(0f - screenShift.x, -64f*ratio, 120f*ratio, 469f*ratio), new Color4(0.7130f, 0.8120f, 0.2860f, 0.7f) );
        }

        // draw texture logo
        gl.glPopMatrix();
        gl.glPushMatrix();

        PointF _offset = new PointF(0.f,0.f);
        _offset.x = item.offset.x*ratio;
        _offset.y = item.offset.y*ratio;

        // The offset gets ratio applied twice, once above and once here. For offset.x 10 and ratio
        // 0.46875 the move is about 2.2.
        gl.glTranslatef(_offset.x*ratio, _offset.y*ratio + 165.0f*ratio, 0);

        float scale = 0.85f;
        gl.glScalef(scale,scale,1.0f);


        gl.glScalef(item.scale, item.scale, 0.0f);

        // Only the next scale depends on this test; the branch below runs for every item.
        if ( _iPad == false && ii >  14 && ii <  25)
            gl.glScalef(ratio, ratio, 0.0f);
            // Level items get an extra (24,-4) nudge on iPad and are scaled by retinaScale around
            // their own push/pop.
            if (item.type.equals("level")) {
                gl.glPushMatrix();
                if ( _iPod4 == true )
                    gl.glTranslatef( 24.f, -4.f, 0);
                else if (_iPad == true)
                    gl.glTranslatef( 24.f, -4.f, 0);
                gl.glScalef(retinaScale, retinaScale, 0.f);
                medalStore.getItemTextureAtIndex(ii).drawEdge(gl, new PointF(0, 0));
                gl.glPopMatrix();
            } else {
                if (medalStore == null)
                    Log.e("FATAL ERROR", "medal store is null");
                medalStore.getItemTextureAtIndex(ii).drawEdge(gl, new PointF(0, 0));
            }
        gl.glPopMatrix();

        // title, description & offer message
        Color4 theColor = new Color4(0.21f, 0.227f, 0.176f, 1);
        if(item.type.equals("level"))
            theColor = new Color4(1.0f, 1.0f, 1.0f, 1);
        // Text textures are looked up by the item name plus "_title", "_desc" and "_om".
        placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_title"), new PointF(-44*ratio, 170*ratio), 270.f, new PointF(0.65f, 0.65f), Types.Alignment.aLeft, theColor);
        placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_desc"), new PointF(-70*ratio, 170*ratio), 270.f, new PointF(0.65f, 0.65f), Types.Alignment.aLeft, theColor);

        if (!item.bought) {
            if ( item.name.endsWith("upg") )
                placeTexture(gl, _textureStore[1], new PointF(-25*ratio, -110*ratio), new PointF(retinaScale, retinaScale));

            if ( _iPod4 == true )
                placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_om"), new PointF(-70*ratio, -149*ratio), 270.f, new PointF(1.f, 1.f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
            else if ( _iPad == true )
                placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_om"), new PointF(-40*ratio, -179*ratio), 270.f, new PointF(1.f, 1.f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
            else
                placeTexture(gl, medalStore.getItemTextureForKey(item.name+"_om"), new PointF(-95*ratio, -118*ratio), 270.f, new PointF(1.f, 1.f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
            placeTexture(gl, dStore.get("om"), new PointF(-48*ratio, -212*ratio), 270.f, new PointF(0.75f, 0.75f), Types.Alignment.aLeft, new Color4(1f, 1f, 1f, 1) );
        }

        gl.glPopMatrix();
    }

    public void drawAwardBar(GL10 gl, PointF pos, int ii) {

        // Bars outside the visible x range are skipped: -100..420 on phones and -400..820 on iPad.
        if ( ( _iPad == false && ( (pos.x < -100) || (pos.x > 420) ) ) || ( _iPad == true && ( (pos.x < -400) || (pos.x > 820) ) ) )
            return;
        else {
            gl.glPushMatrix();

            gl.glTranslatef(pos.x, pos.y, 0.0f);

            placeTexture(gl, _textureAwards[4], new PointF(0.0f, 0.0f), 0.0f, new PointF(retinaScale, retinaScale));
            placeTexture(gl, _textureAwards[2], new PointF(0*ratio, 430.0f*ratio), 0.f, new PointF(retinaScale, retinaScale));
            // Each row's textures are keyed as tabName + "_row" + index + a suffix, so tabName
            // must be set before drawing.
            placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_picture"), new PointF(-41*ratio, 430.0f*ratio), 0.f, new PointF(ratio,ratio), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
            placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_title"), new PointF(11*ratio, 375.0f*ratio), 270.0f, new PointF(1.0f,1.0f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));

            placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_desc"), new PointF(-20*ratio, 370.0f*ratio), 270.0f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(0.6289f, 0.6172f, 0.5352f, 1));
            this.drawAwardBarGamut(gl, new PointF(0*ratio, -285*ratio), 100, ii);
            gl.glPopMatrix();
        }
    }

    public void drawAwardBarGamut(GL10 gl, PointF pos, int perc, int ii) {
        // Draw Gamut

        if ((Integer)dTexts.get(tabName + "_row" + ii + "_percInt") == 100) {
            drawRect( gl, new CGRect( pos.x - 40.0f*ratio, pos.y - 97.f*ratio, 80.f*ratio, 194.0f*ratio), new Color4(0.5391f*1.0f, 0.6484f*1.0f, 0.0898f*1.0f,1) );
        }
        else {
            drawRect( gl, new CGRect( pos.x - 40.0f*ratio, pos.y - 97.f*ratio, 80.f*ratio, 194.0f*ratio), new Color4(0.5586f*1.0f, 0.5625f*1.0f, 0.4453f*1.0f,1) );
        }

        // Draw % number
        placeTexture(gl, (Texture2D) dTexts.get(tabName + "_row" + ii + "_perc"), new PointF(pos.x - 4*ratio, pos.y - 95*ratio), 270.0f);
    }

    public void drawNumber(GL10 gl, PointF pos, int num, float scale) {
        int number[] = new int[10];
        float x = 0.0f;

        for (int ii = 0; ii<10; ++ii)
            number[ii] = -1;


        gl.glPushMatrix();

        gl.glTranslatef(pos.x, pos.y, 0.0f);
        gl.glRotatef(-90.0f, 0.0f, 0.0f, 1.0f);

        int ii = 0;
        do {
            ((Texture2D)dTexts.get(""+number[ii++])).drawAtPoint(gl, new PointF(x, 0));
            x += scale;

        } while (ii <= 9 && ii >= 0);


        gl.glPopMatrix();
    }

    /**
     * The rect's x is its left edge and its y is its vertical centre. For example, a height of 120
     * drawn at y -238 spans -298 to -178.
     */
    public void drawRect(GL10 gl, CGRect rect, float rotation, Color4 color) {
        float vertex[] = {
                0.0f, 0.0f - rect.height() / 2.0f,
                0.0f + rect.width(), 0.0f - rect.height() / 2.0f,
                0.0f, 0.0f + rect.height() / 2.0f,
                0.0f + rect.width(), 0.0f + rect.height() / 2.0f,
        };


        gl.glPushMatrix();

        gl.glDisable(GL10.GL_TEXTURE_2D);


        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4f(color.r, color.g, color.b, color.a);


        // The floats are stored as their int bit patterns in native order so GL reads them back as
        // GL_FLOAT.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertex.length * 4);
        vbb.order(ByteOrder.nativeOrder());
        IntBuffer textureBuffer = vbb.asIntBuffer();

        int[] array = new int[vertex.length];
        for (int k = 0; k < vertex.length; k++) {
            array[k] = Float.floatToIntBits(vertex[k]);
        }
        textureBuffer.put(array);
        textureBuffer.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

        gl.glTranslatef(rect.x(), rect.y(), 0.0f);
        // Only positive angles rotate, so zero and negative values draw the rect axis-aligned.
        if (rotation > 0)
            gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);

        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        // Texturing, the ONE/ONE_MINUS_SRC_ALPHA blend and white colour are restored so later
        // textured draws aren't tinted or blended with this rect's settings.
        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glColor4f(1, 1, 1, 1);
        gl.glPopMatrix();
    }

    public void drawRect(GL10 gl, CGRect rect, Color4 color) {
        this.drawRect(gl, rect, 0, color);
    }

    public void drawTabNumberAtPosition(GL10 gl, PointF point, int ii) {
        // The count is split into tens and units, so 37 becomes "3" and "7". This layout covers 0
        // to 99.
        int xmlAwardTypeFinishedDecenas = (int) (xmlAwardTypeFinished[ii] / 10.0);
        int xmlAwardTypeFinishedUnidades =  xmlAwardTypeFinished[ii] - xmlAwardTypeFinishedDecenas*10;

        // The glyphs step 20*ratio downward: finished tens, finished units, "/", counter tens,
        // counter units.
        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeFinishedDecenas), point, 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeFinishedUnidades), new PointF(point.x,point.y - 20*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
        placeTexture(gl, (Texture2D) dTexts.get("/"), new PointF(point.x,point.y - 40*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));

        int xmlAwardTypeCounterDecenas = (int) (xmlAwardTypeCounter[ii] / 10.0);
        int xmlAwardTypeCounterUnidades =  xmlAwardTypeCounter[ii] - xmlAwardTypeCounterDecenas*10;

        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeCounterDecenas), new PointF(point.x,point.y - 60*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
        placeTexture(gl, (Texture2D) dTexts.get("" + xmlAwardTypeCounterUnidades), new PointF(point.x,point.y - 80*ratio), 270.f, new PointF(0.75f,0.75f), Types.Alignment.aLeft, new Color4(1.0f, 1.0f, 1.0f, 1));
    }
}

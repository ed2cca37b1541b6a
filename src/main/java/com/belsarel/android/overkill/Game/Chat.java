/*
 * Keeps a three-row chat log, with the newest message in row 0 and each row having its own color
 * and a texture rendered from the font. Posting a message shifts the rows down, rebuilds their
 * textures and plays a click. Unless the main window is open, it also restarts a popup whose alpha
 * holds and then fades. draw shows the rows in main or popup mode, while drawFade draws a separate
 * dimming full-screen overlay driven by startFadeIn and startFadeOut. The typing field exists only
 * between creation and release, and update and keyPressed reach it only then.
 */
package com.belsarel.android.overkill.Game;

import android.graphics.PointF;
import android.view.KeyEvent;

import com.belsarel.android.overkill.Game.Ext.CG.CGRect;
import com.belsarel.android.overkill.Game.Ext.CG.Color;
import com.belsarel.android.overkill.Game.Ext.EasyGlyph;
import com.belsarel.android.overkill.Game.Ext.SingletonSoundManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Effect;
import com.belsarel.android.overkill.Game.Helpers.EffectFeatures;
import com.belsarel.android.overkill.OverkillActivity;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class Chat {
	public static final int CHAT_ROW_SIZE = 3;
	
	EasyGlyph font;
	private String text[] = new String[CHAT_ROW_SIZE];
	private Color textColor[] = new Color[CHAT_ROW_SIZE];
	private Texture2D text_texture[] = new Texture2D[CHAT_ROW_SIZE];
	
	boolean textField_fadeIn;
	boolean drawingChatWindow_shortRun, drawingChatWindow_main;
	
	int textfield_currentRotation;
	
	float ratio, dTime;
	
	String baseText;
	
	boolean iPod4, iPad;
	
	MultiplayerTextField textField;
	
	Vector<Effect> screen_effectArray_fadeIn = new Vector<Effect>();
	Vector<Effect> screen_effectArray_fadeOut = new Vector<Effect>();
	
	Vector<Effect> chatWindow_fadeOut = new Vector<Effect>();
	
	public Chat(EasyGlyph font, float ratio, float dTime, boolean iPod4, boolean iPad) {
		int i;
		
		for(i = 0; i < (CHAT_ROW_SIZE); i++){
			text[i] = "";
			text_texture[i] = null;
			textColor[i] = new Color(255, 255, 255);
		}
		
		setdTime(dTime);
		this.ratio = ratio;
		this.iPod4 = iPod4;
		this.iPad = iPad;
		
		this.font = font;
		textField = null;
		
		// Overlay alpha goes from 0 to 0.7 on fade-in and back on fade-out. Each effect is put at
		// its end so no overlay runs until a reset starts it.
		Effect fadeIn = new Effect(400, 0, true, 0, true);
		fadeIn.setFromAlpha(0, 0.7f);
		fadeIn.endOfEffect();
		screen_effectArray_fadeIn.add(fadeIn);
		
		Effect fadeOut = new Effect(400, 0, true, 0, true);
		fadeOut.setFromAlpha(0.7f, 0);
		fadeOut.endOfEffect();
		screen_effectArray_fadeOut.add(fadeOut);
		
		// short-run chat window: hold, then fade out
		
		Effect first = new Effect(3500, 0, false, 0, true);
		first.setFromAlpha(1, 1);
		first.endOfEffect();
		chatWindow_fadeOut.add(first);
		
		Effect second = new Effect(600, 3500, true, 0, true);
		second.setFromAlpha(1, 0);
		second.endOfEffect();
		chatWindow_fadeOut.add(second);
		
		textField_fadeIn = false;
		drawingChatWindow_shortRun = false;
		drawingChatWindow_main = false;
		
	}
	
	/**
	 * Pushes msg into row 0 with its color, moves rows 0 and 1 down one and drops the old row 2.
	 * It then renders a fresh texture for each non-empty row.
	 */
	private void addMessage(GL10 gl, String msg, Color color) {
		int i;
		
		for(i = 0; i < (CHAT_ROW_SIZE); i++){
			if(text_texture[i] != null)
				text_texture[i] = null;
		}
		
		// Add message
		text[2] = text[1];
		text[1] = text[0];
		text[0] = msg;
		
		textColor[2] = textColor[1];
		textColor[1] = textColor[0];
		textColor[0] = color;
		
		if(text[0] != ""){
			text_texture[0] = new Texture2D(gl, font.writeTextToTexture(text[0]), text[0], false);
		}
			
		// Rows 1 and 2 may be null after clearChatWindow, so they are checked before rendering.
		// Rows without a texture are skipped by draw.
		if(text[1] != null && text[1] != ""){
			text_texture[1] = new Texture2D(gl, font.writeTextToTexture(text[1]), text[1], false);
		}
		
		if(text[2] != null && text[2] != ""){
			text_texture[2] = new Texture2D(gl, font.writeTextToTexture(text[2]), text[2], false);
		}
		
		SingletonSoundManager.sharedSoundManager().playSoundWithKey("click_05", SingletonSoundManager.sharedSoundManager().soundVolume(), 1.0f, new PointF(0, 0), false, 0, 0);
		
		// With the main window open, the message just appears there and the popup timer is not
		// restarted.
		if (!drawingChatWindow_main)
			showchatWindow_shortRun();
		
	}
	
	private void setdTime(float t) {
		dTime = t;
	}
	
	/**
	 * Toggles typing: with no field it creates one and opens the keyboard, otherwise it ends
	 * editing and destroys the field.
	 */
	public void activateOrDeactivateTextFieldWithKeyboard(GL10 gl) {
		if (textField == null) {
			createMultiplayerTextField(gl);
			textField.activateKeyboard();
		} else {
			releaseTextField();
		}
	}
	
	/**
	 * Own messages are blue and others red. Channels are 0 to 255 and are divided by 255 when
	 * drawn.
	 */
	public void addMessage(GL10 gl, String msg, boolean my) {
		
		if (my) {
			addMessage(gl, msg, new Color(48, 126, 206));
		} else {
			addMessage(gl, msg, new Color(214, 20, 20));
		}
	}
	
	public void addSystemMessage(GL10 gl, String msg) {
		addMessage(gl, msg, new Color(255, 240, 0));
	}
	
	/**
	 * Rows become null rather than empty, and the window flags are left unchanged, so an open
	 * window just shows nothing.
	 */
	public void clearChatWindow() {
		
		int i;
		
		for(i = 0; i < CHAT_ROW_SIZE; i++){
			text[i] = null;
			text_texture[i] = null;
			textColor[i] = new Color(255, 255, 255);
		}
		
	}
	
	public void createMultiplayerTextField(GL10 gl) {
		createMultiplayerTextFieldWithText(gl, "");
	}
	
	/**
	 * baseText keeps the starting text, and the field is 1024*ratio wide. Only iPad gets a
	 * different position and a 30-high box, because the iPod4 and default branches pass the same
	 * values.
	 */
	public void createMultiplayerTextFieldWithText(GL10 gl, String sText) {
		
		baseText = sText;
		
		textField = new MultiplayerTextField();
		
		textField.setChat(this);
		textField.setdTime(dTime);
		
		if (iPod4) {
			textField.createTextField(new CGRect(-68, 230, 1024*ratio, 20), 20, 90);
			textField.setBaseText(sText);
		} else if (iPad) {
			textField.createTextField(new CGRect(-146, 498, 1024*ratio, 30), 20, 90);
			textField.setBaseText(sText);
		} else {
			textField.createTextField(new CGRect(-68, 230, 1024*ratio, 20), 20, 90);
			textField.setBaseText(sText);
		}
		
	}
	
	/**
	 * Rows are drawn at x of 640, 670 and 700 times ratio and rotated -90 degrees, so the newest
	 * row sits at 640. Off iPad, every row's x drops by 50.
	 */
	public void draw(GL10 gl) {
		float shiftWindowX = 0;
		
		if (!iPad)
			shiftWindowX = 50;
		
		if (drawingChatWindow_main) {
			if(text_texture[0] != null)
				CommonFunctions.drawText(gl, text_texture[0], new PointF(640*ratio - shiftWindowX, 1024*ratio), Types.Alignment.aLeft, textColor[0].red, textColor[0].green, textColor[0].blue, 1, new PointF(0.5f, 0.5f), -90);
			
			if(text_texture[1] != null)
				CommonFunctions.drawText(gl, text_texture[1], new PointF(670*ratio - shiftWindowX, 1024*ratio), Types.Alignment.aLeft, textColor[1].red, textColor[1].green, textColor[1].blue, 1, new PointF(0.5f, 0.5f), -90);
			
			if(text_texture[2] != null)
				CommonFunctions.drawText(gl, text_texture[2], new PointF(700*ratio - shiftWindowX, 1024*ratio), Types.Alignment.aLeft, textColor[2].red, textColor[2].green, textColor[2].blue, 1, new PointF(0.5f, 0.5f), -90);
		} else if (drawingChatWindow_shortRun) {
			// Features are read before this frame's update, so the frame draws the alpha from
			// before the step.
			EffectFeatures currentEffectFeatures = Effect.featuresFromEffectArray(chatWindow_fadeOut);
			
			if (!currentEffectFeatures.isEnded) {
				Effect.updateArray(chatWindow_fadeOut);
			
				if (!iPad) {
					// The dark bar uses 60% of the effect alpha: 1 during the hold gives 0.6, and
					// 0.5 during the fade gives 0.3.
					CommonFunctions.drawRectangle(gl, new CGRect(520*ratio, -300, 90*ratio, 1524*ratio), 0, 0, 0, currentEffectFeatures.alpha*0.6f);
				} else {
					CommonFunctions.drawRectangle(gl, new CGRect(627*ratio, -300, 90*ratio, 1524*ratio), 0, 0, 0, currentEffectFeatures.alpha*0.6f);
				}
			
				if(text_texture[0] != null)
					CommonFunctions.drawText(gl, text_texture[0], new PointF(640*ratio - shiftWindowX, 1024*ratio), Types.Alignment.aLeft, textColor[0].red, textColor[0].green, textColor[0].blue, 1, new PointF(0.5f, 0.5f), -90);
			
				if(text_texture[1] != null)
					CommonFunctions.drawText(gl, text_texture[1], new PointF(670*ratio - shiftWindowX, 1024*ratio), Types.Alignment.aLeft, textColor[1].red, textColor[1].green, textColor[1].blue, 1, new PointF(0.5f, 0.5f), -90);
			
				if(text_texture[2] != null)
					CommonFunctions.drawText(gl, text_texture[2], new PointF(700*ratio - shiftWindowX, 1024*ratio), Types.Alignment.aLeft, textColor[2].red, textColor[2].green, textColor[2].blue, 1, new PointF(0.5f, 0.5f), -90);
			} else {
				// Once both effects have ended the popup turns itself off, and this branch is
				// skipped until showchatWindow_shortRun resets it.
				drawingChatWindow_shortRun = false;
			}
		}
	}
	
	/**
	 * During fade-in the overlay is drawn every frame, even after its effect ends. After
	 * startFadeOut it is drawn only until the fade-out ends. HD devices get a larger rectangle.
	 */
	public void drawFade(GL10 gl) {
		CGRect rect;
		
		if (textField_fadeIn) {
			Effect.updateArray(screen_effectArray_fadeIn);
			EffectFeatures cfe = Effect.featuresFromEffectArray(screen_effectArray_fadeIn);
			if (OverkillActivity.is_hdDevice()) {
				rect = new CGRect(-400, -400, 2024, 2024);
				CommonFunctions.drawRectangle(gl, rect, 0, 0, 0, cfe.alpha);
			} else {
				rect = new CGRect(-100, -100, 1224, 1224);
				CommonFunctions.drawRectangle(gl, rect, 0, 0, 0, cfe.alpha);
			}
		} else {
			Effect.updateArray(screen_effectArray_fadeOut);
			EffectFeatures cfe = Effect.featuresFromEffectArray(screen_effectArray_fadeOut);
			if (!cfe.isEnded) {
				if (OverkillActivity.is_hdDevice()) {
					rect = new CGRect(-400, -400, 2024, 2024);
					CommonFunctions.drawRectangle(gl, rect, 0, 0, 0, cfe.alpha);
				} else {
					rect = new CGRect(-100, -100, 1224, 1224);
					CommonFunctions.drawRectangle(gl, rect, 0, 0, 0, cfe.alpha);
				}
			}
		}
		
	}
	
	public boolean isMainChatActive() {
		return drawingChatWindow_main;
	}

	public boolean isTyping() {
		return textField != null ? textField.isTyping() : false;
	}
	
	public void keyPressed(int keyCode, KeyEvent event) {
		if (textField != null) {
			textField.keyPressed(keyCode, event);
		}
	}

	public void releaseTextField() {
		if (textField != null) {
			textField.textFieldEndEditing();
			textField.destroyTextField();
			textField = null;
		}
	}

	/**
	 * Opens the main window in place of the popup and starts the overlay fade-in. Fade-out effects
	 * are put at their end, and startFadeOut resets them to play again.
	 */
	public void showChatWindow_main() {
		drawingChatWindow_main = true;
		drawingChatWindow_shortRun = false;
		
		startFadeIn();
		
		for (Effect e : screen_effectArray_fadeOut) {
			e.endOfEffect();
		}
	}

	public void showchatWindow_shortRun() {
		drawingChatWindow_shortRun = true;
		Effect.resetArray(chatWindow_fadeOut);
	}
	
	public void startFadeIn() {
		textField_fadeIn = true;
		Effect.resetArray(screen_effectArray_fadeIn);
		
	}
	
	/**
	 * Closes the main window: the overlay fades from 0.7 to 0, and new messages go back to the
	 * popup.
	 */
	public void startFadeOut() {
		textField_fadeIn = false;
		Effect.resetArray(screen_effectArray_fadeOut);
		drawingChatWindow_main = false;
	}
	
	/**
	 * Lets the field check its typing state; nothing happens while no field exists.
	 */
	public void update() {
		if (textField != null) {
			textField.checkTyping();
		}
	}
	
}

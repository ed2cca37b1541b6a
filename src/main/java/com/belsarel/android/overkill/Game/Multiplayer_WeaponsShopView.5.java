package com.belsarel.android.overkill.Game;
import com.belsarel.android.overkill.WebViewTestActivity;
import com.belsarel.android.overkill.utils.AssetLoader;
import com.belsarel.android.ui.UIAlertViewDelegate;
import com.flurry.android.FlurryAgent;
import com.tordemex.Tordemex;
import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Multiplayer_WeaponsShopView implements MultiplayerInvitationReceiver, SupportItems.SupportItemsActions, UIAlertViewDelegate
{
	int performDelayedAction;
	boolean touchLocked;

	private void playMultiplayer()
	{
		WebViewTestActivity.setIsLoaded(false);
		performDelayedAction = 2;
		playSound("click_01");
		// Nothing in this method releases this lock.
		touchLocked = true;
		FlurryAgent.logEvent("PLAYMULTI");
		Tordemex.customEvent("PLAYMULTI", null);
	}
	
	/**
	 * Failures are only printed, not rethrown, so the caller gets no signal that the asset was
	 * missing or malformed.
	 */
	private void parseXml(String xmlName)
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		InputStream is = null;
		
		try
		{
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			WeaponsXMLHandler xmlHandler = new WeaponsXMLHandler();
			xmlReader.setContentHandler(xmlHandler);
			
			is = AssetLoader.getInstance().loadStreamFromFileInAssets(xmlName);
			InputSource input = new InputSource(is);
			xmlReader.parse(input);
			// Detaches the handler after a successful parse; an exception skips this line.
			xmlReader.setContentHandler(null);
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every path so the asset stream gets closed; is stays null if the failure
			// came before the stream was opened.
			try
			{
				if (is != null)
				{
					is.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}

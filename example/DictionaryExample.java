/*
 * Example: a program of the product using AppDictionary for its texts (see README.md). It takes
 * the default locale's dictionary, a label, a message with parameters, an unknown label, the
 * captions of an attribute path and of a nested attribute selection, another locale's label, and
 * saves the dictionary and loads it again.
 */
import com.hp.ifc.io.AppDataStream;
import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.marshal.AppAttributeSelection;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DictionaryExample {
	public static void main(String[] args) throws Exception {
		AppDictionary.setDefaultLocale(1033);
		AppDictionary dictionary = AppDictionary.getInstance();

		System.out.println("label 501:        " + dictionary.getLabelText(501));
		System.out.println("message 9001:     " + dictionary.getMessageText(9001, new String[] { "1001", "2" }));
		System.out.println("unknown label:    " + dictionary.getLabelText(999));
		System.out.println("attribute path:   " + dictionary.getAttributeText(new AppOID[] { new AppOID(1002), new AppOID(1101) }, true));

		// the workorder's description, and its caller's e-mail reached through the caller
		AppAttributeSelection caller = new AppAttributeSelection(new AppOID(1003));
		caller.addValue(new AppOID(1302));
		AppAttributeSelection selection = new AppAttributeSelection(null);
		selection.addValue(new AppOID(1001));
		selection.addValue(caller);
		String[] captions = dictionary.translateAttributeSelection(selection);
		for (int i = 0; i < captions.length; i++) {
			System.out.println("selection [" + i + "]:    " + captions[i]);
		}

		System.out.println("label 501 (1043): " + AppDictionary.getInstance(1043).getLabelText(501));

		String file = AppSystem.getCacheFolder() + "dictionary1033.dat";
		AppDataStream out = new AppDataStream(new FileOutputStream(file));
		dictionary.save(out);
		out.close();
		AppDictionary loaded = new AppDictionary();
		AppDataStream in = new AppDataStream(new FileInputStream(file));
		loaded.load(in);
		in.close();
		System.out.println("loaded again:     " + loaded.getLocale() + ", " + loaded.getLabelText(502));
	}
}

package com.hp.ifc.rep;

import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.io.IAppPersistable;
import com.hp.ifc.net.tcp.AppTcpThread;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAwtMessageBox;
import com.hp.ifc.util.AppHashTable;
import com.hp.ifc.util.AppList;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.util.marshal.AppAttributeSelection;

import java.io.IOException;

/**
 * <P>A hashtable where the AppDictionary stores messages and labels (from the database and repository files).
 * Labels and messages are mapped by the hashtable on their <B>AppOID</B> id.
 * <P>Messages stored in this object are of type <B>AppMessage</B> and labels are just strings.
 * <P>One dictionary is kept per locale id. The locale stored in the calling presentation layer
 * thread selects the dictionary returned by getInstance(). This allows the management of
 * multiple languages in the same program.
 * <P>Use the getInstance(int) method to get the dictionary of a specific locale. The default locale
 * is set with the static method setDefaultLocale(int).
 * <P>To use this object, call one of the getInstance(..) methods and then use the getLabelText() or
 * getMessageText() methods of the returned object.
 * <P>To let the object load itself and initialize a cache with the labels and messages of the default
 * locale, add this line to a static part of your program's initializer:
 * <blockquote><code>AppDictionary.getInstance();</code></blockquote>
 * @see AppMessage
 */
public final class AppDictionary implements IAppPersistable, IAppCacheUpdateListener {
	/**
	 * Dictionaries cached by Integer locale id. initialize fills this table, and a dictionary
	 * update on a 3-tier server empties it.
	 */
	private static final AppHashTable dictionaries = new AppHashTable();

	/**
	 * The AppDictionary currently in use by this application.<BR>
	 */
	private static AppDictionary current = null;
	// the default locale ID
	private static Integer defaultLCID = new Integer(1033);
	/**
	 * Locale for which this dictionary is made (default 1033).<BR>
	 */
	private int lcid = 1033;
	/**
	 * Hashtable with AppMessages.<BR>
	 * The messages are accessed by AppOID.<BR>
	 */
	private AppHashTable messages = null;
	/**
	 * Hashtable with labels for the locale of this dictionary.<BR>
	 * The labels are accessed by AppOID.<BR>
	 */
	private AppHashTable labels = null;
	// guards against recursive calls of initialize
	private static boolean initializing = false;

	public static final String REVISION = "$Revision: 86 $";

	static {
		//subscribe to cache listener
		AppCacheManager.addListener(new AppDictionary());
	}

	/**
	 * messages and labels stay null until load is called.
	 */
	public AppDictionary() {}

	// creates a new dictionary using the given locale id
	private AppDictionary(int localeId) {
		this.lcid = localeId;
	}

	/**
	 * Arranges this Object to be loaded.
	 */
	public void load(IAppDataStream ads) {
		// version of presentation layer
		int version = ads.readInt();

		if (version != 1) {
			// the version is read but not checked
		}
		lcid = ads.readInt();
		messages = new AppHashTable();
		messages.load(ads);
		labels = new AppHashTable();
		labels.load(ads);
	}

	/**
	 * Arranges this Object to be saved.
	 */
	public void save(IAppDataStream ads) {
		// version of presentation layer
		ads.writeInt(1);
		ads.writeInt(lcid);
		messages.save(ads);
		labels.save(ads);
	}

	/**
	 * There is no default file extension.
	 */
	public String getExtension() {
		return null;
	}

	/**
	 * Creates a new dictionary with all labels and messages
	 * of the repository for the given locale, falling back on local files.
	 */
	private static synchronized AppDictionary initialize(int localeId) {
		AppDictionary dictionary = new AppDictionary(localeId);

		try {
			if (initializing) {
				throw new AppException();
			}
			initializing = true;
			dictionary.messages = (AppHashTable) AppRepository.refresh(
				206L,
				AppSystem.getCacheFolder() + "messages" + localeId + ".rep",
				"com.hp.ifc.bus.AppSrvRepository",
				"loadMessages",
				new Object[] { new Integer(localeId) }
			);
			dictionary.labels = (AppHashTable) AppRepository.refresh(
				205L,
				AppSystem.getCacheFolder() + "labels" + localeId + ".rep",
				"com.hp.ifc.bus.AppSrvRepository",
				"loadLabels",
				new Object[] { new Integer(localeId) }
			);
		} catch (Exception ex) {
			// fall back on the cached repository files
			try {
				dictionary.messages = (AppHashTable) AppUtilities.loadObject(
					AppSystem.getCacheFolder() + "messages" + localeId + ".rep"
				);
				dictionary.labels = (AppHashTable) AppUtilities.loadObject(
					AppSystem.getCacheFolder() + "labels" + localeId + ".rep"
				);
			} catch (IOException ioex) {
				// fall back on to the (possibly old) locale dir files
				try {
					dictionary.messages = (AppHashTable) AppUtilities.loadObject(
						AppSystem.getLocaleFolder(localeId) + "messages.rep"
					);
					dictionary.labels = (AppHashTable) AppUtilities.loadObject(
						AppSystem.getLocaleFolder(localeId) + "labels.rep"
					);
				} catch (IOException ioex2) {
					// as a last fall back try to load the files of the default locale
					try {
						dictionary.messages = (AppHashTable) AppUtilities.loadObject(
							AppSystem.getLocaleFolder(defaultLCID.intValue()) + "messages.rep"
						);
						dictionary.labels = (AppHashTable) AppUtilities.loadObject(
							AppSystem.getLocaleFolder(defaultLCID.intValue()) + "labels.rep"
						);
					} catch (IOException ioex3) {
						throw new RuntimeException(ioex3.getMessage());
					}
				}
			}
		} finally {
			initializing = false;
		}
		// Replaces any dictionary already cached for this locale.
		dictionaries.put(new Integer(localeId), dictionary);
		return dictionary;
	}

	/**
	 * Gets the AppDictionary object for this application.
	 * If the call comes from a presentation layer thread, then
	 * return the dictionary for the locale of that thread.
	 * Else, simply return the cached dictionary.
	 */
	public static AppDictionary getInstance() {
		// check the calling thread
		Thread callingThread = Thread.currentThread();

		if (callingThread != null && callingThread instanceof AppTcpThread) {
			// this is a tcp thread of a presentation layer
			// get the locale that is stored in this thread
			Integer localeId = ((AppTcpThread) callingThread).getLocale();

			if (localeId != null) {
				return getInstance(localeId.intValue());
			}
		}

		// current must be initialized
		if (current == null) {
			// lazy initialization
			try {
				current = initialize(getDefaultLocale());
			} catch (Exception ex) {
				AppAwtMessageBox.show(
					AppAwtMessageBox.ERROR,
					"Cannot read the dictionary, can not find labels.rep and messages.rep, put this in \\repo\\locales\\1033"
				);
				// there is no other fallback, we always need a dictionary
				System.exit(1);
			}
		} else {
			// on the server, switch back to the dictionary of the default locale
			// if the current one is for another locale
			if (AppSystem.isServer() && current.getLocale() != getDefaultLocale()) {
				// On the server this call resets current to the default locale's dictionary.
				getInstance(getDefaultLocale());
			}
		}
		return current;
	}

	/**
	 * Returns (and initializes) the AppDictionary instance which corresponds
	 * with the locale specified by the given locale id.
	 * Each time a new locale id is requested, a new dictionary is loaded from
	 * the network repository. If the repository is not found, the local
	 * repository is checked.
	 * <P>AppDictionary instances are kept in a hashtable and when the repository
	 * is updated (i.e. the AppDictionary gets a bus update), the instances are released
	 * to force a new load from the repository.
	 * @return the AppDictionary instance for the specified locale.
	 * @see AppRepository
	 */
	public static AppDictionary getInstance(int lcid) {
		// Sets current as a side effect, so any lookup by locale changes what getInstance()
		// returns to threads without a locale.
		AppDictionary appDict = (AppDictionary) dictionaries.get(new Integer(lcid));

		current = (appDict == null) ? initialize(lcid) : appDict;
		return current;
	}

	/**
	 * Check if there is a cache update to the dictionary.
	 * On a 3-tier server, remove all the cached dictionaries
	 * if one of the dictionary update messages is received.
	 */
	public void cacheUpdate(AppOID key, Object data) {
		// Applies only on a 3-tier server. 205 and 206 are the ids that initialize refreshes.
		// Clearing the table and current forces a reload from the repository on the next call.
		if (AppSystem.is3TierServer()) {
			if (key.equals(205L) || key.equals(206L) || key.equals(73876L) || key.equals(73949L)) {
				dictionaries.clear();
				current = null;
			}
		}
	}

	/**
	 * Returns the locale index for this dictionary
	 */
	public int getLocale() {
		return lcid;
	}

	/**
	 * Set the default locale
	 * @param localeId the id of the default locale
	 */
	public static void setDefaultLocale(int localeId) {
		defaultLCID = new Integer(localeId);
	}

	/**
	 * Returns the default locale id
	 */
	public static int getDefaultLocale() {
		return defaultLCID.intValue();
	}

	/**
	 * Puts a messagetext with id to the HashTable
	 * @param id message id
	 * @param text message text
	 * @param showHelp for help
	 * @param severity message severity
	 */
	public void putMessageText(AppOID id, String text, boolean showHelp, int severity) {
		// Replaces the whole entry, including the help flag and severity.
		messages.put(id, new AppMessage(text, showHelp, severity));
	}

	/**
	 * Replaces the text of a message that is already in the HashTable;
	 * unknown messages are left out.
	 * @param id message id
	 * @param text message text
	 */
	public void putMessageText(AppOID id, String text) {
		AppMessage m = (AppMessage) messages.get(id);

		if (m != null) {
			m.text = text;
		}
	}

	/**
	 * Converts the message_id into a caption
	 * by getting the message_text from messages.
	 * @param id the messages id
	 */
	public String getMessageText(AppOID id) {
		// An unknown id fails on the cast result and yields "Error in get message: <id>", so this
		// never returns null.
		try {
			return ((AppMessage) messages.get(id)).text;
		} catch (Exception e) {
			return "Error in get message: " + id;
		}
	}

	/**
	 * Example: with the message "%1 of %2" and args {"3", "5"}, the result is "3 of 5".
	 */
	public String getMessageText(long id, String[] args) {
		try {
			return fillParams(getMessageText(id), args);
		} catch (Exception e) {
			return "Error in get message: " + id;
		}
	}

	/**
	 * Converts the message_id into a caption
	 * by getting the message_text from messages.
	 * @param id the message id
	 * @param args the parameter for createing the message
	*/
	public String getMessageText(long id, String args) {
		return getMessageText(id, new String[] { args });
	}

	public String getMessageText(long messageId) {
		return (getMessageText(new AppOID(messageId)));
	}

	/**
	 * returns the flag if help is available for this message
	 * @param id message id
	 */
	public boolean showHelpForMessage(long id) {
		AppMessage m = (AppMessage) messages.get(new AppOID(id));

		// Unknown messages report no help.
		return m != null ? m.showHelp : false;
	}

	public int getMessageSeverity(long id) {
		AppMessage m = (AppMessage) messages.get(new AppOID(id));

		// -1 marks an unknown message.
		return m != null ? m.severity : -1;
	}

	public AppMessage getMessage(AppOID id) {
		return (AppMessage) messages.get(id);
	}

	public AppMessage getMessage(long id) {
		return (AppMessage) messages.get(new AppOID(id));
	}

	/**
	 * Adds a labeltext to the hashtable for labels
	 * @param id label id
	 * @param text label text
	 */

	public void putLabelText(AppOID id, String text) {
		labels.put(id, text);
	}

	public boolean contains(AppOID id) {
		// Checks labels only, not messages.
		return labels.containsKey(id);
	}

	public boolean contains(long id) {
		return contains(new AppOID(id));
	}

	/**
	 * Converts a label_id into a caption
	 * by getting the label_text from labels, or from the server if it is not cached.
	 * @param id the labels id
	 */
	public String getLabelText(AppOID id) {
		// Id 0 has no label and yields null. An id missing from labels is requested from the
		// server and cached only if the server returns text.
		if (id.longValue() == 0) {
			return null;
		}
		String labelText = (String) labels.get(id);

		if (labelText == null) {
			try {
				// load from server...
				AppLog.log("System", new StringBuffer().append("Try to load label text from server for label[oid= ").append(id).append("] in the language with LCID ").append(this.lcid).toString());
				labelText = AppRepository.getLabelTextFromServer(id, this.lcid);

				// if loaded from server...
				if (labelText != null) {
					// ...put into local hashtable
					putLabelText(id, labelText);
				}
			} catch (Throwable t) {
				AppLog.log("System", new StringBuffer().append("Failed to load label text from server for label[oid=").append(id).append("] in the language with LCID ").append(this.lcid).toString());
			}

			// if not found from server...
			if (labelText == null) {
				// ...create a dummy label for now
				AppLog.log("System", new StringBuffer().append("You have to add a label with oid ").append(id).append(" in the language with LCID ").append(this.lcid).toString());
				// The placeholder, for example "Label 42 not found for language 1033", is not
				// cached. Each later call for the same id asks the server again.
				labelText = new StringBuffer().append("Label ").append(id).append(" not found for language ").append(this.lcid).toString();
			}
		}

		return (labelText);
	}

	/**
	 * Returns the label text for the given label id
	 * @param labelId label id
	 */
	public String getLabelText(long labelId) {
		return (getLabelText(new AppOID(labelId)));
	}

	/**
	 * Converts a label_id into a caption
	 * by getting the label_text from labels and replacing all occurences of %1, %2, ... with the params.
	 * @param id label id
	 * @param params the parameter array for replacing %1, %2, ... (positional resource keys)
	 */
	public String getLabelText(long id, String[] params) {
		String label = getLabelText(new AppOID(id));

		return (fillParams(label, params));
	}

	/**
	 * Replaces all occurences of %1, %2, ... with the given strings
	 */
	public static String fillParams(String message, String[] params) {
		// A null message, or null or empty params, returns the message unchanged.
		if (params == null || params.length <= 0 || message == null) {
			return message;
		}

		for (int i = 0; i < params.length; i++) {
			message = AppUtilities.replace(message, "%" + (i + 1), params[i], false);
		}
		return (message);
	}

	/**
	 * Get the entity text for the given entity root oid.
	 */
	public String getEntityText(AppOID rootOID) {
		try {
			return AppObjectModel.getEntityInfo(rootOID).getText();
		} catch (Exception e) {
			return new StringBuffer().append("<Error in getting entity label>").append(rootOID).toString();
		}
	}

	/**
	 * Gets the text which refers to an attribute or a class.
	 * First have a look at the label cache.
	 * If not found, have a look at the object model.
	 * If the attribute is found then get the text of its label.
	 * Otherwise, we have to find the entity with the entityID if exists.
	 */
	String getText(AppOID id) {
		// Unlike getLabelText, this never asks the server and returns null when nothing is found.
		// The lookup order is: the id as a label, then the attribute's label id, then the entity
		// text.
		String labelText;
		// have a look at the labels cache
		labelText = (String) labels.get(id);

		if (labelText == null) {
			// did not find the id in labels, try with object model
			AppAttributeInfo attr = AppObjectModel.getAttributeInfo(id);

			if (attr == null) {
				// the id refers to an entity not an attribute. Find entity and its label.
				AppEntityInfo entity = AppObjectModel.getEntityInfo(id);

				if (entity != null) {
					labelText = entity.getText();
				}
			} else {
				// the id refers to a valid attribute
				// read the label from the labels cache
				labelText = (String) labels.get(attr.getLabelID());
			}
		}
		return (labelText);
	}

	/**
	 * Converts the attribute_id into a caption by getting a label_id from a definition
	 * and looking up the label_text. If there is no def found then
	 * "<No definition for attribute: " + attribute_id is returned, if there is no label_id then
	 * "<No label for attribute: " + attribute_id.
	 * @param attributeId the attributes id
	 */
	public String getAttributeText(AppOID attributeId) {
		// Returns one of three placeholders when the id is null, has no definition or has no label
		// id. Otherwise it returns the label text.
		if (attributeId != null) {
			AppAttributeInfo attr = AppObjectModel.getAttributeInfo(attributeId);

			if (attr != null) {
				AppOID labelId = attr.getLabelID();
				return labelId != null ? (getLabelText(labelId))
					:
					new StringBuffer()
					.append("<No label for attribute: ")
					.append(attributeId.longValue())
					.append(">")
					.toString();
			}
			return new StringBuffer()
				.append("<No definition for attribute: ")
				.append(attributeId.longValue())
				.append(">")
				.toString();
		}
		return ("<No attribute defined>");
	}

	/**
	 * Converts an array of attributes into a caption by adding the label_text of all attributes.
	 * @param attributeIds array of attributes ids
	 * @param doCheckDependent if true, set the boolean checkDependent to true
	 */
	public String getAttributeText(AppOID[] attributeIds, boolean doCheckDependent) {
		return (getAttributeText(attributeIds, doCheckDependent, true));
	}

	/**
	 * Converts an array of attributes into a caption by adding the label_text of all attributes.
	 * Leading and trailing blanks are stripped.
	 * Dependent attributes are not part of the caption, this can be suppressed by (checkDependent = false).
	 * A last attribute that is the default show attribute of a code is also not part of the caption.
	 *
	 * @param attributeIds  AppOID for selection
	 * @param checkDependent check if selection works with dependent attributes.
	 * @param useLabel use for create caption labels or attribute names
	 */
	public String getAttributeText(AppOID[] attributeIds, boolean checkDependent, boolean useLabel) {
		return (getAttributeText(attributeIds, checkDependent, useLabel, false));
	}

	/**
	 * Converts an array of attributes into a caption by adding the label_text of all attributes.
	 * Leading and trailing blanks are stripped.
	 * Dependent attributes are not part of the caption, this can be suppressed by (checkDependent = false).
	 * A last attribute that is the default show attribute of a code is also not part of the caption.
	 *
	 * @param attributeIds  AppOID for selection
	 * @param checkDependent check if selection works with dependent attributes.
	 * @param useLabel use for create caption labels or attribute names
	 * @param always if true, the last attribute is included even if it is a code attribute.
	 */
	public String getAttributeText(AppOID[] attributeIds, boolean checkDependent, boolean useLabel, boolean always) {
		// Joins the captions with spaces and trims the result. With checkDependent, an attribute
		// of system type 372965377L that is dependent is left out. A null or empty array yields
		// "<No attribute defined>". With useLabel false, every attribute must have an entry in the
		// object model.
		String elementString = "";
		AppAttributeInfo attr = null;
		boolean isDependent = false;

		if (attributeIds != null && attributeIds.length != 0) {
			for (int i = 0; i < attributeIds.length; i++) {
				// check if selection works with dependent attributes, if not ignore it
				if (checkDependent) {
					isDependent = false;
					attr = AppObjectModel.getAttributeInfo(attributeIds[i]);

					if (attr != null) {
						isDependent = (
								attr.getSystemType() == 372965377L
										&& attr.isDependent()
						);
					}
				}
				if (!isDependent) {
					// The first element is always added. The last element, when it is not the
					// first, is left out only if the previous attribute refers to a code entity
					// whose default show attribute is this last one. For example, [reference to a
					// code, that code's default show attribute] yields only the first caption. In
					// the else branch i is at least 1, so i - 1 is in range.
					if (always
							||
						i == 0
							||
						i != attributeIds.length - 1) {
						// is not last index of attributeIds
						elementString = elementString + " " + AppUtilities.toCaptionWithoutAmpersand(useLabel ? getAttributeText(attributeIds[i]) : AppObjectModel.getAttributeInfo(attributeIds[i]).getName());
					} else {
						// next attributes is a code?
						attr = AppObjectModel.getAttributeInfo(attributeIds[i - 1]);
						if (attr == null
								||
							attr.getEntityToInfo() == null
								||
							!attr.getEntityToInfo().isCode()
								||
							!AppUtilities.equals(attr.getEntityToInfo().getDefaultShowAttributeID(), attributeIds[i])
						) {
							elementString = elementString + " " + AppUtilities.toCaptionWithoutAmpersand(useLabel ? getAttributeText(attributeIds[i]) : AppObjectModel.getAttributeInfo(attributeIds[i]).getName());
						}
					}
				}
			}
			return (elementString.trim());
		}
		return ("<No attribute defined>");
	}

	/**
	 * Gets the caption (descriptive text) for an attribute selection.<br>
	 * This method calls translateAttributeSelection(att, true, true, true).
	 * @param att AppAttributeSelection
	 * @return String[] containing the selection text with elements for each level
	 */
	public String[] translateAttributeSelection(AppAttributeSelection att) {
		return translateAttributeSelection(att, true, true, true);
	}

	/**
	 * Gets the caption (descriptive text) for an attribute selection.<br>
	 * This method recursively calls itself for nested selections, passing the parameters
	 * checkDependent and checkIntermediate.
	 * @param att AppAttributeSelection
	 * @param checkDependent boolean used for not selecting labels of dependent attributes
	 * @param checkDefaultLabel boolean used for not selecting code label 
	 * @param checkIntermediate boolean used for not selecting intermediate entity labels
	 * @return String[] containing the selection text with elements for each level
	 */
	public String[] translateAttributeSelection(AppAttributeSelection att, boolean checkDependent, boolean checkDefaultLabel, boolean checkIntermediate) {
		// Each element is either an AppOID or a nested selection. The result has one entry per
		// AppOID. Nested selections are called with checkDefaultLabel false, so a code's default
		// show attribute found there becomes " " when its parent attribute is neither dependent
		// nor part of an intermediate entity.
		Object[] elemTexts = null;

		AppList list = new AppList();
		Object obj = null;
		int size = att.getSize();
		for (int i = 0; i < size; i++) {
			obj = att.getValue(i);
			if (obj instanceof AppOID) {
				AppAttributeInfo dep = null;

				if (att.getParentId() != null) {
					dep = AppObjectModel.getAttributeInfo(att.getParentId());
				}

				AppAttributeInfo ref = AppObjectModel.getAttributeInfo((AppOID) obj);

				//for reference attributes and they are code
				if (dep != null
						&& AppUtilities.equals(ref.getEntityInfo().getDefaultShowAttributeID(), (AppOID) obj)
						&& !dep.isDependent()
						&& !dep.isPartOfIntermediateEntity()) {
					if (!checkDefaultLabel) {
						list.addItem(" ");
					} else {
						list.addItem(AppUtilities.toCaptionWithoutAmpersand(getAttributeText((AppOID) obj)));
					}
				} else {
					list.addItem(AppUtilities.toCaptionWithoutAmpersand(getAttributeText((AppOID) obj)));
				}
			} else {
				elemTexts = translateAttributeSelection((AppAttributeSelection) obj, checkDependent, false, checkIntermediate);
				if (elemTexts != null) {
					boolean isDependent = false;
					boolean isIntermediate = false;
					AppAttributeInfo info = AppObjectModel.getAttributeInfo(((AppAttributeSelection) obj).getParentId());

					if (checkDependent) {
						isDependent = (
								info.getSystemType() == 372965377L
										&& info.isDependent()
						);
					}
					if (checkIntermediate && !isDependent) {
						isIntermediate = info.isPartOfIntermediateEntity();
					}
					for (int j = 0; j < elemTexts.length; j++) {
						if (isDependent || isIntermediate) {
							list.addItem((String) elemTexts[j]);  // don't add label for intermediate entities in the path
						} else {
							// The parent's caption is prefixed to each nested text. For example,
							// parent "Caller" with nested "Name" yields "Caller Name". The prefix
							// is not added when the parent is dependent or part of an intermediate
							// entity.
							list.addItem(AppUtilities.toCaptionWithoutAmpersand(getAttributeText(((AppAttributeSelection) obj).getParentId()))
									+ " " + (String) elemTexts[j]);
						}
					}
				}
			}
		}
		// getAllItems is given String so that it returns an array the String[] cast accepts.
		return ((String[]) list.getAllItems(String.class));
	}

	/**
	 * Purges the current dictionary.
	 * Currently, this causes the dictionary to get reloaded on the next
	 * getInstance(); call.
	 */
	public static void purgeCurrentDictionary() {
		// Only current is cleared, not the cached table. The next getInstance() outside a thread
		// with a locale reloads the default locale and replaces its cached entry.
		current = null;
	}
}

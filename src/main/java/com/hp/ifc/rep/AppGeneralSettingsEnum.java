/*
 * Holds a fixed set of named 64-bit setting keys as public static final long fields, with no
 * methods or state. Each literal is a compile-time constant, so javac copies its value into any
 * class that reads it. Changing a number here therefore has no effect on a class compiled against
 * the old value until that class is recompiled too.
 */
package com.hp.ifc.rep;

/**
 * Final, so the class cannot be subclassed. It declares no constructor, so Java gives it a public
 * no-argument one, but instances carry nothing because every field is static.
 */
public final class AppGeneralSettingsEnum
{
   /**
    * Most values here are beyond the int range, so the L suffix is required; without it the
    * literal would not compile.
    */
   public static final long stURLSoftware = 4878827529L;
   /**
    * This key is 281479346126854. Five of the keys on the lines below run from 281479346126849 to
    * 281479346126853, so the six values form a consecutive run; a new key in this range must not
    * reuse any of them.
    */
   public static final long stAttachmentDirectory = 281479346126854L;
   public static final long stRemoteAdminConsoleUpdateEnabled = 281478295388488L;
   public static final long stRemoteAdminConsoleFilename = 281478295388483L;
   public static final long stRemoteServicepackUpdateEnabled = 281478295847000L;
   public static final long stRemoteHotfixUpdateEnabled = 281478295846999L;
   public static final long stRemoteServicepackFilename = 281478295847002L;
   public static final long stRemoteHotfixFilename = 281478295847001L;
   public static final long stRemoteHotfixID = 281478297026637L;
   public static final long stAlwaysDeleteOriginalFile = 281479502168082L;
   public static final long stAlwaysDeleteCopyAttachmentFolder = 281479502168083L;
   public static final long stDoNothingWithCopy = 281479502168084L;
   /**
    * Small values such as 155882 still fit in an int, yet they are declared long so that all keys
    * share one type and can be compared directly.
    */
   public static final long stIdAfterCreate = 155882L;
   public static final long stUseLoginScreen = 281479956201473L;
   public static final long stCopyOriginalFileOnLocalDrive = 281479346126849L;
   public static final long stCopyFileOnApplicationServer = 281479346126850L;
   public static final long stOriginalFileUnchanged = 281479346126851L;
   public static final long stOriginalFileReadOnly = 281479346126852L;
   public static final long stDeleteOriginalFileIfNotReadOnly = 281479346126853L;
   /**
    * The server name, username, password and passive-FTP keys step by 4: 281479567769732, 736, 740
    * and 744. The target-folder, secure-FTP and encrypt-data keys below fall outside that
    * sequence.
    */
   public static final long stAttachmentServerName = 281479567769732L;
   public static final long stAttachmentServerUsername = 281479567769736L;
   public static final long stAttachmentServerPassword = 281479567769740L;
   public static final long stAttachmentServerTargetFolder = 281479623344259L;
   public static final long stAttachmentServerUsePassiveFTP = 281479567769744L;
   public static final long stAttachmentServerUseSecureFTP = 281476957012045L;
   public static final long stAttachmentServerEncrypData = 281476957405264L;
   public static final long stDefaultLanguage = 366265L;
   public static final long stAuditAdminConsole = 633318734365004L;
   public static final long stCondensedAuditAdminConsole = 633318753173832L;
   public static final long stDisableAdministratorConsole = 281485192331692L;
   public static final long stPrintSelectedExplorerView = 281478300958801L;
   public static final long stLicenseKey = 2950103044L;
   public static final long stLicenseAnnotation = 2950103053L;
   public static final long stACESDefaultImportFolder = 281479476020609L;
   public static final long stACESDefaultExportFolder = 281479476020605L;
   public static final long stACESDefaultImportLogFolder = 281479476020617L;
   public static final long stACESDefaultExportLogFolder = 281479476020613L;
   public static final long stSaveAttachmentInBackground = 281479587496070L;
   public static final long stExcludeDomainFromUsername = 281476944822653L;
   public static final long stARM = 155861L;
   public static final long stEnableAutomaticRefreshInterval = 281478305087811L;
   public static final long stUseLocalizedViewName = 281478668747194L;
   public static final long stUseLocalizedColumnName = 281478668747198L;
   public static final long stUseLanguageIdInViewName = 281478668681292L;
   public static final long stMessageOfTheDay = 281478924337615L;
   public static final long stDelayedRoleCaching = 281478329991255L;
   public static final long stEnableFolderEntitlement = 281480611561473L;
   public static final long stDeleteCopyAttachmentDir = 281479348486145L;
   /**
    * 3152150539 is above Integer.MAX_VALUE (2147483647), so this key would overflow if narrowed to
    * an int.
    */
   public static final long stInstallTime = 3152150539L;
   public static final long stUseLocalizedViewNamesAndColumnNames = 281484425232707L;
   public static final long stEnableRecordEmailItem = 633318790332496L;
   public static final long stSearchHistoryLineInAndvancedFind = 281476951375952L;
   public static final long stSearch64kFieldInAndvancedFind = 281476954390605L;
   public static final long stUseNewCommandAsDefault = 281484378636290L;
   public static final long stEmailTemplate = 281478308298754L;
   public static final long stExcludeRecognitionOfNonASCIIID = 281485927842131L;
   public static final long stEncodeHeaders = 281478537019476L;
   /**
    * Several of the time-zone keys below are also long literals above the int range, so the same
    * narrowing rule applies.
    */
   public static final long stActualStartUsedAsUnavailableStart = 281478294798660L;
   public static final long stShowadditionaltimezones = 2836463706L;
   public static final long stPrimaryTimeZone = 2735931395L;
   public static final long stCustomServerTimeZone = 281476946395247L;
   public static final long stCustomizeServerTimeZone = 281476946395248L;
   public static final long stCurrency = 244321L;
   /**
    * The currency keys step by 3, counting from 861: the secondary-currency key ends in 861, and
    * the function keys end in 862, 868 and 874. Each factor key is 3 above its function key: 865,
    * 871 and 877. The conversion key ends the run at 880. Neighbouring keys are spaced closely, so
    * a new key must be checked against all of them.
    */
   public static final long stSecundaryCurrency = 281484022448861L;
   public static final long stCurFunctionDirect = 281484022448862L;
   public static final long stCurFunctionTrian1 = 281484022448868L;
   public static final long stCurFunctionTrian2 = 281484022448874L;
   public static final long stCurConversionDirect = 281484022448880L;
   public static final long stCurFactorDirect = 281484022448865L;
   public static final long stCurFactorTrian1 = 281484022448871L;
   public static final long stCurFactorTrian2 = 281484022448877L;
   public static final long stEnableStatusEntitlement = 281484121735913L;
   /**
    * The six password keys run in sequence, from 281483750408219 to 281483750408224.
    */
   public static final long stPasswordMinLength = 281483750408219L;
   public static final long stPasswordOneUppercase = 281483750408220L;
   public static final long stPasswordOneNumber = 281483750408221L;
   public static final long stPasswordRestrictValidity = 281483750408222L;
   public static final long stPasswordValidityPeriod = 281483750408223L;
   public static final long stPasswordWarningPeriod = 281483750408224L;
   /**
    * The SP password keys step by 5. The first three go from 281483625365506 to 516, and the last
    * three form a separate run from 281483673010178 to 188.
    */
   public static final long stPasswordSPMinLength = 281483625365506L;
   public static final long stPasswordSPOneUppercase = 281483625365511L;
   public static final long stPasswordSPOneNumber = 281483625365516L;
   public static final long stPasswordSPRestrictValidity = 281483673010178L;
   public static final long stPasswordSPValidityPeriod = 281483673010183L;
   public static final long stPasswordSPWarningPeriod = 281483673010188L;
   /**
    * The mail keys step by 3, from 281484364677123 to 281484364677141. The two address keys below
    * them form their own run, ending in 765 and 768.
    */
   public static final long stMailDebug = 281484364677123L;
   public static final long stInboundSMTPPort = 281484364677126L;
   public static final long stOutboundSMTPPort = 281484364677129L;
   public static final long stOutboundMailServer = 281484364677132L;
   public static final long stOutboundFromAddress = 281484364677135L;
   public static final long stOutboundFromAlias = 281484364677138L;
   public static final long stOutboundReplyTo = 281484364677141L;
   public static final long stEmailAddressWrongMails = 281484306677765L;
   public static final long stEmailAddressLogMails = 281484306677768L;
   public static final long stEmailCommandAtArbitraryPlace = 633318813204562L;
   public static final long stExtendNewWithUpdateCommand = 633318813204566L;
   public static final long stPersonsDetails = 633318803309073L;
   public static final long stUseSmtpAuth = 633318810190363L;
   public static final long stSmtpAuthUser = 633318810255440L;
   public static final long stSmtpAuthPass = 633318810255444L;
   public static final long stRuleManagerDebug = 281478920012239L;
   public static final long stCharacterSetForOutboundEmail = 281479627014275L;
   public static final long stUseBase64Encoding = 281479627014279L;
   /**
    * The four do-not-use SMTP keys step by 4, from 633318812942417 to 633318812942429.
    */
   public static final long stDoNotUseSmtpLogin = 633318812942417L;
   public static final long stDoNotUseSmtpPlain = 633318812942421L;
   public static final long stDoNotUseSmtpCramMd5 = 633318812942425L;
   public static final long stDoNotUseSmtpDigestMd5 = 633318812942429L;
   public static final long stShowUsageOverviewStatusBar = 633318816219689L;
   /**
    * The two notify keys are not adjacent: the edited key ends in 801539598 and the opened key in
    * 816219685.
    */
   public static final long stNotifyWhenAlreadyEdited = 633318801539598L;
   public static final long stNotifyWhenAlreadyOpened = 633318816219685L;
   /**
    * The item-type and view-type keys differ by 4: 633318816154195 and 633318816154199.
    */
   public static final long stROAVItemType = 633318816154195L;
   public static final long stROAVViewType = 633318816154199L;
   public static final long stApplyFiltersAllViews = 633318783779316L;
}

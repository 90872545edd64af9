/*
 * Holds the app-wide settings record, mapped to the AppInfo table by ORMLite and filled from JSON
 * by Gson through DashboardJson. ORMLite uses the COLUMN_ names, while Gson, with no
 * @SerializedName here, matches JSON keys to the Java field names, so the two names can differ.
 * The time zone ID in timeZoneLong is read back by DateTimeTypeConverter while dates are parsed,
 * so it steers how every Event date is shifted. Setters store values as given, with no checks on
 * format or range.
 */
package com.dorsavia.eventcast.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked id = true, so this table has no primary key column declared by this class.
 */
@DatabaseTable(tableName = "AppInfo")
public class AppInfo {

	/**
	 * Each COLUMN_ constant is the column name in the annotation below it; queries that use the
	 * constant stay in step with the mapping.
	 */
	public static final String COLUMN_BUYTICKETSURL = "buyTicketsUrl";
	@DatabaseField(columnName = COLUMN_BUYTICKETSURL)
	private String buyTicketsUrl; 

	public static final String COLUMN_CONTACTEMAIL = "contactEmail";
	@DatabaseField(columnName = COLUMN_CONTACTEMAIL)
	private String contactEmail;
	public static final String COLUMN_CONTACTPHONE = "contactPhone";
	@DatabaseField(columnName = COLUMN_CONTACTPHONE)
	private String contactPhone;
	public static final String COLUMN_FACEBOOKUSERURLFEED = "facebookUserUrlFeed";
	@DatabaseField(columnName = COLUMN_FACEBOOKUSERURLFEED)
	private String facebookUserUrlFeed;
	/**
	 * The column is "fbAppId" but the JSON key Gson reads is the field name "fbAppIdAndroid".
	 */
	public static final String COLUMN_FBAPPIDANDROID = "fbAppId";
	@DatabaseField(columnName = COLUMN_FBAPPIDANDROID)
	private String fbAppIdAndroid;
	public static final String COLUMN_FBNAME = "fbName";
	@DatabaseField(columnName = COLUMN_FBNAME)
	private String fbName;
	public static final String COLUMN_FBPAGEID = "fbPageId";
	@DatabaseField(columnName = COLUMN_FBPAGEID)
	private String fbPageId;
	public static final String COLUMN_FBPOSTCAPTION = "fbPostCaption";
	@DatabaseField(columnName = COLUMN_FBPOSTCAPTION)
	private String fbPostCaption;
	public static final String COLUMN_FBPOSTDESCRIPTION = "fbPostDescription";
	@DatabaseField(columnName = COLUMN_FBPOSTDESCRIPTION)
	private String fbPostDescription;
	public static final String COLUMN_FINDMYNAME = "findMyName";	
	@DatabaseField(columnName = COLUMN_FINDMYNAME)
	private String findMyName;
	
	/**
	 * As with the Facebook ID, the column "flurryId" differs from the JSON key "flurryIdAndroid".
	 */
	public static final String COLUMN_FLURRYIDANDROID = "flurryId";
	@DatabaseField(columnName = COLUMN_FLURRYIDANDROID)
	private String flurryIdAndroid;

	/**
	 * Primitive doubles: a missing JSON key or null column leaves 0.0, which cannot be told apart
	 * from a real coordinate of zero.
	 */
	public static final String COLUMN_MAPPINLAT = "mapPinLat";
	@DatabaseField(columnName = COLUMN_MAPPINLAT)
	private double mapPinLat;
	public static final String COLUMN_MAPPINLONG = "mapPinLong";
	@DatabaseField(columnName = COLUMN_MAPPINLONG)
	private double mapPinLong;
	public static final String COLUMN_NAME = "name";
	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	/**
	 * The three nav bar channels are kept as separate doubles; nothing here limits their range.
	 */
	public static final String COLUMN_NAVBARCOLORBLUE = "navBarColorBlue";
	@DatabaseField(columnName = COLUMN_NAVBARCOLORBLUE)
	private double navBarColorBlue;
	public static final String COLUMN_NAVBARCOLORGREEN = "navBarColorGreen";
	@DatabaseField(columnName = COLUMN_NAVBARCOLORGREEN)
	private double navBarColorGreen;
	public static final String COLUMN_NAVBARCOLORRED = "navBarColorRed";
	@DatabaseField(columnName = COLUMN_NAVBARCOLORRED)
	private double navBarColorRed;
	public static final String COLUMN_PLAYINGICONNAME = "playingIconName";
	@DatabaseField(columnName = COLUMN_PLAYINGICONNAME)
	private String playingIconName;
	public static final String COLUMN_PLAYINGTEXT = "playingText";
	@DatabaseField(columnName = COLUMN_PLAYINGTEXT)
	private String playingText;
	public static final String COLUMN_SERVERDASHBOARDVERSION = "serverDashboardVersion";
	@DatabaseField(columnName = COLUMN_SERVERDASHBOARDVERSION)
	private String serverDashboardVersion;
	public static final String COLUMN_SOCIALDISPLAYNAME = "socialDisplayName";
	@DatabaseField(columnName = COLUMN_SOCIALDISPLAYNAME)
	private String socialDisplayName;
	
	/**
	 * Primitive boolean, so an absent key reads as false.
	 */
	public static final String COLUMN_SOCIALSHOWSFACEBOOKINSTEADOFATTWITTER = "socialShowsFacebookInsteadOfAtTwitter";
	@DatabaseField(columnName = COLUMN_SOCIALSHOWSFACEBOOKINSTEADOFATTWITTER)
	private boolean socialShowsFacebookInsteadOfAtTwitter;
	
	public static final String COLUMN_TIMEZONE = "timeZone";
	@DatabaseField(columnName = COLUMN_TIMEZONE)
	private String timeZone;

	/**
	 * Passed to Joda's DateTimeZone.forID during date parsing; null skips the shift, and any
	 * non-null value must be a valid zone ID or parsing throws.
	 */
	public static final String COLUMN_TIMEZONELONG = "timeZoneLong";
	@DatabaseField(columnName = COLUMN_TIMEZONELONG)
	private String timeZoneLong;

	public static final String COLUMN_TWITTERNAME = "twitterName";
	@DatabaseField(columnName = COLUMN_TWITTERNAME)
	private String twitterName;
	public static final String COLUMN_TWITTERATURLFEED = "twitterAtUrlFeed";
	@DatabaseField(columnName = COLUMN_TWITTERATURLFEED)
	private String twitterAtUrlFeed;
	public static final String COLUMN_TWITTERUSERURLFEED = "twitterUserUrlFeed";
	@DatabaseField(columnName = COLUMN_TWITTERUSERURLFEED)
	private String twitterUserUrlFeed;
	public static final String COLUMN_UPDATEMAPURL = "updateMapUrl";
	
	@DatabaseField(columnName = COLUMN_UPDATEMAPURL)
	private String updateMapUrl;	
	public static final String COLUMN_WEATHERURL = "weatherUrl";
	@DatabaseField(columnName = COLUMN_WEATHERURL)
	private String weatherUrl;
	public static final String COLUMN_YOUTUBESTREAMURL = "youtubeStreamUrl";
	@DatabaseField(columnName = COLUMN_YOUTUBESTREAMURL)
	private String youtubeStreamUrl;

	/**
	 * ORMLite needs a no-argument constructor to build rows; Gson also uses it, so fields absent
	 * from JSON keep their Java defaults.
	 */
	public AppInfo() {
	}
	
	/**
	 * Boolean getter uses the "is" prefix, unlike the other accessors.
	 */
	public boolean isSocialShowsFacebookInsteadOfAtTwitter() {
		return socialShowsFacebookInsteadOfAtTwitter;
	}

	public void setSocialShowsFacebookInsteadOfAtTwitter(
			boolean socialShowsFacebookInsteadOfAtTwitter) {
		this.socialShowsFacebookInsteadOfAtTwitter = socialShowsFacebookInsteadOfAtTwitter;
	}

	@Override
	public String toString() {
		// Returns null when no name has been set.
		return name;
	}

	public String getBuyTicketsUrl() {
		return buyTicketsUrl;
	}

	public void setBuyTicketsUrl(String buyTicketsUrl) {
		this.buyTicketsUrl = buyTicketsUrl;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getFacebookUserUrlFeed() {
		return facebookUserUrlFeed;
	}

	public void setFacebookUserUrlFeed(String facebookUserUrlFeed) {
		this.facebookUserUrlFeed = facebookUserUrlFeed;
	}

	public String getFbAppIdAndroid() {
		return fbAppIdAndroid;
	}

	public void setFbAppIdAndroid(String fbAppIdAndroid) {
		this.fbAppIdAndroid = fbAppIdAndroid;
	}

	public String getFbName() {
		return fbName;
	}

	public void setFbName(String fbName) {
		this.fbName = fbName;
	}

	public String getFbPageId() {
		return fbPageId;
	}

	public void setFbPageId(String fbPageId) {
		this.fbPageId = fbPageId;
	}

	public String getFbPostCaption() {
		return fbPostCaption;
	}

	public void setFbPostCaption(String fbPostCaption) {
		this.fbPostCaption = fbPostCaption;
	}

	public String getFbPostDescription() {
		return fbPostDescription;
	}

	public void setFbPostDescription(String fbPostDescription) {
		this.fbPostDescription = fbPostDescription;
	}

	public String getFindMyName() {
		return findMyName;
	}

	public void setFindMyName(String findMyName) {
		this.findMyName = findMyName;
	}

	public String getFlurryIdAndroid() {
		return flurryIdAndroid;
	}

	public void setFlurryIdAndroid(String flurryIdAndroid) {
		this.flurryIdAndroid = flurryIdAndroid;
	}
	
	/**
	 * Returns 0.0 when the value never arrived; see the field note.
	 */
	public double getMapPinLat() {
		return mapPinLat;
	}

	public void setMapPinLat(double mapPinLat) {
		this.mapPinLat = mapPinLat;
	}

	public double getMapPinLong() {
		return mapPinLong;
	}

	public void setMapPinLong(double mapPinLong) {
		this.mapPinLong = mapPinLong;
	}

	/**
	 * Same value that toString returns.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getNavBarColorBlue() {
		return navBarColorBlue;
	}

	public void setNavBarColorBlue(double navBarColorBlue) {
		this.navBarColorBlue = navBarColorBlue;
	}

	public double getNavBarColorGreen() {
		return navBarColorGreen;
	}

	public void setNavBarColorGreen(double navBarColorGreen) {
		this.navBarColorGreen = navBarColorGreen;
	}

	public double getNavBarColorRed() {
		return navBarColorRed;
	}

	public void setNavBarColorRed(double navBarColorRed) {
		this.navBarColorRed = navBarColorRed;
	}

	public String getPlayingIconName() {
		return playingIconName;
	}

	public void setPlayingIconName(String playingIconName) {
		this.playingIconName = playingIconName;
	}

	public String getPlayingText() {
		return playingText;
	}

	public void setPlayingText(String playingText) {
		this.playingText = playingText;
	}

	public String getServerDashboardVersion() {
		return serverDashboardVersion;
	}

	public void setServerDashboardVersion(String serverDashboardVersion) {
		this.serverDashboardVersion = serverDashboardVersion;
	}

	public String getSocialDisplayName() {
		return socialDisplayName;
	}

	public void setSocialDisplayName(String socialDisplayName) {
		this.socialDisplayName = socialDisplayName;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	/**
	 * DateTimeTypeConverter calls this twice per parsed date, once for the null test and once for
	 * the value.
	 */
	public String getTimeZoneLong() {
		return timeZoneLong;
	}

	/**
	 * Takes effect only for dates parsed after this call; DateTime values already built keep their
	 * earlier shift.
	 */
	public void setTimeZoneLong(String timeZoneLong) {
		this.timeZoneLong = timeZoneLong;
	}


	public String getTwitterName() {
		return twitterName;
	}

	public void setTwitterName(String twitterName) {
		this.twitterName = twitterName;
	}

	public String getTwitterAtUrlFeed() {
		return twitterAtUrlFeed;
	}

	public void setTwitterAtUrlFeed(String twitterAtUrlFeed) {
		this.twitterAtUrlFeed = twitterAtUrlFeed;
	}

	public String getTwitterUserUrlFeed() {
		return twitterUserUrlFeed;
	}

	public void setTwitterUserUrlFeed(String twitterUserUrlFeed) {
		this.twitterUserUrlFeed = twitterUserUrlFeed;
	}

	public String getUpdateMapUrl() {
		return updateMapUrl;
	}

	/**
	 * Stored as given; no URL format check.
	 */
	public void setUpdateMapUrl(String updateMapUrl) {
		this.updateMapUrl = updateMapUrl;
	}

	public String getWeatherUrl() {
		return weatherUrl;
	}

	public void setWeatherUrl(String weatherUrl) {
		this.weatherUrl = weatherUrl;
	}

	public String getYoutubeStreamUrl() {
		return youtubeStreamUrl;
	}

	/**
	 * Stored as given; no URL format check.
	 */
	public void setYoutubeStreamUrl(String youtubeStreamUrl) {
		this.youtubeStreamUrl = youtubeStreamUrl;
	}


}

/*
 * Holds a full set of reader and client settings as one response object: display and typography,
 * reading behaviour, sync and cache, paths, formatting, network and session values. Each value is
 * a plain field with a getter and setter. Nearly everything is a String, so numbers such as font
 * size, brightness or proxy port are neither parsed nor range-checked here. The BaseResponse
 * result code and message are overridden onto level and label, and autoSync can be written through
 * two different setters.
 */
package app.model;

import app.json.BaseResponse;
import java.util.ArrayList;

public class SettingsRecord extends BaseResponse {
    String theme;
    String language;
    String fontName;
    /**
     * fontSize, lineSpacing and pageMargin are text, so callers must convert them before doing any
     * layout arithmetic.
     */
    String fontSize;
    String lineSpacing;
    String pageMargin;
    /**
     * nightMode and autoScroll are strings, not booleans, unlike autoSync.
     */
    String nightMode;
    String autoScroll;
    /**
     * brightness, volume, syncInterval and cacheSize carry no unit or range check.
     */
    String brightness;
    String volume;
    String vibration;
    String notification;
    String syncInterval;
    String cacheSize;
    /**
     * startPage is text, so the caller must parse any page number.
     */
    String startPage;
    String sortOrder;
    String viewMode;
    /**
     * pageTurn, tapZone, viewMode and sortOrder are uninterpreted strings; this class defines no
     * allowed values for them.
     */
    String pageTurn;
    String tapZone;
    /**
     * Held by reference: setShortcuts keeps the caller's list and getShortcuts returns that same
     * list, which is null until set.
     */
    ArrayList<String> shortcuts;
    String downloadPath;
    String cachePath;
    String exportFormat;
    /**
     * Stored and returned by reference like shortcuts, and null until setCredentials runs.
     */
    Credentials credentials;
    /**
     * Backs the overridden result-code accessors and reads as 0 until setResultCode is called.
     */
    int level;
    String label;
    String fontFamily;
    /**
     * Colour values are kept as text in whatever notation the caller supplies.
     */
    String backgroundColor;
    String textColor;
    String highlightColor;
    String footerText;
    String headerText;
    /**
     * dateFormat and timeFormat are stored patterns only; nothing here applies them.
     */
    String dateFormat;
    String timeFormat;
    String timezone;
    String proxyHost;
    /**
     * Held as a String, so a value such as "8080" must be parsed before use, and a non-numeric
     * value is not rejected here.
     */
    String proxyPort;
    /**
     * cookie, apiKey, sessionId, refreshToken and tokenType are kept as plain strings and returned
     * verbatim by their getters, with no masking or encoding.
     */
    String cookie;
    String userAgent;
    String apiKey;
    String serverUrl;
    /**
     * logPath, downloadPath and cachePath are stored as given, with no check on existence or
     * format.
     */
    String logPath;
    String sessionId;
    String tokenType;
    String refreshToken;
    String deviceId;
    String deviceName;
    String regionCode;
    String countryCode;
    /**
     * currency, regionCode and countryCode are free text; no code list is checked.
     */
    String currency;
    /**
     * Starts as an empty string rather than null. It is the only String field here with an initial
     * value, so getSearchQuery returns "" before any set.
     */
    String searchQuery = "";
    /**
     * Starts false. setAutoSync and setSyncEnabled both write this one field, so whichever runs
     * last decides what isAutoSync returns.
     */
    boolean autoSync = false;

    public String getPageMargin() {
        return this.pageMargin;
    }

    public void setRefreshToken(String s) {
        this.refreshToken = s;
    }

    public String getFontSize() {
        return this.fontSize;
    }

    public void setDeviceId(String s) {
        this.deviceId = s;
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setCurrency(String s) {
        this.currency = s;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setTheme(String s) {
        this.theme = s;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setDeviceName(String s) {
        this.deviceName = s;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setRegionCode(String s) {
        this.regionCode = s;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCountryCode(String s) {
        this.countryCode = s;
    }

    public String getTheme() {
        return this.theme;
    }

    public void setTokenType(String s) {
        this.tokenType = s;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setLogPath(String s) {
        this.logPath = s;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public void setSessionId(String s) {
        this.sessionId = s;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setFontFamily(String s) {
        this.fontFamily = s;
    }

    public String getTokenType() {
        return this.tokenType;
    }

    public void setBackgroundColor(String s) {
        this.backgroundColor = s;
    }

    public String getLogPath() {
        return this.logPath;
    }

    public void setTextColor(String s) {
        this.textColor = s;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setHighlightColor(String s) {
        this.highlightColor = s;
    }

    public String getFontFamily() {
        return this.fontFamily;
    }

    public void setFooterText(String s) {
        this.footerText = s;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setHeaderText(String s) {
        this.headerText = s;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public void setDateFormat(String s) {
        this.dateFormat = s;
    }

    public String getHighlightColor() {
        return this.highlightColor;
    }

    public void setTimeFormat(String s) {
        this.timeFormat = s;
    }

    public String getFooterText() {
        return this.footerText;
    }

    public void setTimezone(String s) {
        this.timezone = s;
    }

    public String getHeaderText() {
        return this.headerText;
    }

    public void setProxyHost(String s) {
        this.proxyHost = s;
    }

    public String getDateFormat() {
        return this.dateFormat;
    }

    public void setProxyPort(String s) {
        this.proxyPort = s;
    }

    public String getTimeFormat() {
        return this.timeFormat;
    }

    public void setCookie(String s) {
        this.cookie = s;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public void setUserAgent(String s) {
        this.userAgent = s;
    }

    public String getProxyHost() {
        return this.proxyHost;
    }

    public void setApiKey(String s) {
        this.apiKey = s;
    }

    public String getProxyPort() {
        return this.proxyPort;
    }

    public void setServerUrl(String s) {
        this.serverUrl = s;
    }

    public String getCookie() {
        return this.cookie;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public Credentials getCredentials() { return this.credentials; }
    @Override
    public void setResultCode(int code) {
        this.level = code;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }
    public void setExportFormat(String s) {
        this.exportFormat = s;
    }
    /**
     * No copy is taken, so later edits to the passed list appear through getShortcuts.
     */
    public void setShortcuts(ArrayList<String> s) {
        this.shortcuts = s;
    }

    public void setAutoSync(boolean flag) {
        this.autoSync = flag;
    }
    public String getUserAgent() {
        return this.userAgent;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }
    public String getExportFormat() {
        return this.exportFormat;
    }
    public void setDownloadPath(String s) {
        this.downloadPath = s;
    }

    /**
     * Has the same effect as setAutoSync: for example, setAutoSync(true) followed by
     * setSyncEnabled(false) leaves isAutoSync() returning false.
     */
    public void setSyncEnabled(boolean flag) {
        this.autoSync = flag;
    }

    @Override
    public int getResultCode() {
        return this.level;
    }

    /**
     * Stores into label, so getMessage reads back exactly what was set.
     */
    @Override
    public void setMessage(String s) {
        this.label = s;
    }

    @Override
    public String getMessage() {
        return this.label;
    }

    public void setCachePath(String s) {
        this.cachePath = s;
    }

    public String getDownloadPath() {
        return this.downloadPath;
    }
    public void setTapZone(String s) {
        this.tapZone = s;
    }

    public String getCachePath() {
        return this.cachePath;
    }
    public void setPageTurn(String s) {
        this.pageTurn = s;
    }

    /**
     * Returns the stored list itself, which is null until setShortcuts is called.
     */
    public ArrayList<String> getShortcuts() {
        return this.shortcuts;
    }

    public void setSortOrder(String s) {
        this.sortOrder = s;
    }
    public String getTapZone() {
        return this.tapZone;
    }

    public void setViewMode(String s) {
        this.viewMode = s;
    }

    public String getPageTurn() {
        return this.pageTurn;
    }

    public void setStartPage(String s) {
        this.startPage = s;
    }

    public String getSortOrder() {
        return this.sortOrder;
    }

    public void setCacheSize(String s) {
        this.cacheSize = s;
    }

    public String getViewMode() {
        return this.viewMode;
    }

    public void setSyncInterval(String s) {
        this.syncInterval = s;
    }

    public String getStartPage() {
        return this.startPage;
    }

    public void setNotification(String s) {
        this.notification = s;
    }

    public String getCacheSize() {
        return this.cacheSize;
    }

    public void setVibration(String s) {
        this.vibration = s;
    }

    public void setBrightness(String s) {
        this.brightness = s;
    }

    public boolean isAutoSync() {
        return this.autoSync;
    }

    public String getSyncInterval() {
        return this.syncInterval;
    }

    public void setVolume(String s) {
        this.volume = s;
    }

    public String getNotification() {
        return this.notification;
    }

    public void setNightMode(String s) {
        this.nightMode = s;
    }

    public String getBrightness() {
        return this.brightness;
    }

    public void setAutoScroll(String s) {
        this.autoScroll = s;
    }

    public String getVibration() {
        return this.vibration;
    }

    /**
     * Accepts null, which replaces the initial empty string.
     */
    public void setSearchQuery(String s) {
        this.searchQuery = s;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setLineSpacing(String s) {
        this.lineSpacing = s;
    }

    public String getNightMode() {
        return this.nightMode;
    }

    public void setPageMargin(String s) {
        this.pageMargin = s;
    }

    public String getAutoScroll() {
        return this.autoScroll;
    }

    public void setFontSize(String s) {
        this.fontSize = s;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public void setFontName(String s) {
        this.fontName = s;
    }

    public String getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * Sets the value that getLanguage returns; null is accepted.
     */
    public void setLanguage(String s) {
        this.language = s;
    }
}

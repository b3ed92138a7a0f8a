/*
 * Keeps user settings, session values, the server list and customer and employee fields in one
 * shared instance, stored in SharedPreferences as a single Gson JSON string. getUser hands out the
 * in-memory instance, or on its first call rebuilds it from the stored string or creates an empty
 * one. Only some setters call update() to save at once; the rest change memory only and are saved
 * when a later persisting call writes the whole object. update always serializes the shared
 * globalUser and writes nothing while no Context is set.
 */
package com.ixbedor.zauimobile.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidNetworking.ZauiTypes.ZapiSession;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserProfile {

    /**
     * Serves both as the preferences file name and as the key of the one JSON string inside it.
     */
    public static String kUserDefaultTag = "User_App";

    private static UserProfile globalUser;

    private boolean doNotShowTabletDialog;
    private boolean keepLoggedIn;
    private boolean enableWhatsApp;
    private boolean isLoggedIn = false;
    /**
     * Both start at -1 and keep it until setManifestSort or setManifestFilter runs; those two
     * setters save at once.
     */
    private int manifestSort = -1;
    private int manifestFilter = -1;

    private List<ServerInfo> serverList = new ArrayList<>();
    /**
     * -1 means no default yet, and getDefaultServer answers it with null; addServer sets it to 0
     * when the first server is added.
     */
    private Integer defaultServerIdx = -1;
    private boolean[] filters;
    private String deviceBTMAC;
    private int zapiUserId;
    private int zapiAccountId;
    private String zapiUsername;
    private String zapiApiToken;
    private String zapiCartId;
    private String serverUrl;
    private String noteCart;
    private String zapiPassword;
    private Map<String, String> dictCart;
    private String firstNameCustomer;
    private String lastNameCustomer;
    private String mobileCustomer;
    private String emailCustomer;
    private String employeeFirstName;
    private String employeeLastName;
    private ZapiSession zapiSession;

    /**
     * Transient, so Gson neither writes nor restores it; a profile read back from JSON has a null
     * context until setContext supplies one.
     */
    private transient Context mContext; // the most recently used context
    private List<String> displayedSurchargeIds;
    /**
     * Also transient, so the location is gone whenever the profile is rebuilt from preferences.
     */
    private transient Location location;

    private UserProfile() {
        displayedSurchargeIds = new ArrayList<>();
    }

    private UserProfile(Context context) {
        mContext = context;
        displayedSurchargeIds = new ArrayList<>();
    }

    /**
     * Creates the list if it is null and points the default at 0 without saving; it does not check
     * that the list holds any entry.
     */
    public void initServerList() {
        if (serverList == null) {
            serverList = new ArrayList<>();
        }
        defaultServerIdx = 0;
    }

    private static String serializeToJson(UserProfile user) {
        return new Gson().toJson(user);
    }

    private static UserProfile deserializeFromJson(String jsonString) {
        return new Gson().fromJson(jsonString, UserProfile.class);
    }

    // Get the user profile from shared preferences. If we don't already have a reference to it, initialize it here
    public static UserProfile getUser(Context context) {
        // first try to load the shared run-time user.
        if (globalUser == null) {
            // didn't exist at runtime, load from shared.
            SharedPreferences prefs = context.getSharedPreferences(kUserDefaultTag, Context.MODE_PRIVATE);
            // A missing key gives null, so a first run goes straight to creating a fresh profile
            // below.
            String tmpUser = prefs.getString(kUserDefaultTag, null);
            if (tmpUser != null) {
                globalUser = deserializeFromJson(tmpUser);
            }
            // doesn't exist in shared either, so create a new one and save to shared.
            if (globalUser == null) {
                // Made without a context; update only writes once setContext has supplied one, so
                // until then this profile lives in memory only.
                globalUser = new UserProfile();
                globalUser.update();
            }
        }

        return globalUser;
    }

    // Save the global user to shared preferences
    public void update() {
        if (mContext == null) {
            return;
        }
        SharedPreferences.Editor prefsEditor = mContext.getSharedPreferences(kUserDefaultTag, Context.MODE_PRIVATE).edit();
        // apply() queues the write without waiting; the stored object is the shared globalUser,
        // whichever instance update was called on.
        prefsEditor.putString(kUserDefaultTag, serializeToJson(globalUser)).apply();
    }

    public void setDoNotShowTabletDialog(boolean doNotShowTabletDialog) {
        this.doNotShowTabletDialog = doNotShowTabletDialog;
        update();
    }

    public boolean doNotShowTabletDialog() {
        return this.doNotShowTabletDialog;
    }

    /**
     * Always returns true; only the first server added becomes the default, and the change is
     * saved at once.
     */
    public boolean addServer(String name, String url, String apiToken) {
        ServerInfo newServer = new ServerInfo(name, url, apiToken);
        serverList.add(newServer);
        // if this is our only server, then make it the default
        if (serverList.size() == 1) {
            defaultServerIdx = 0;
        }
        update();
        return true;
    }



    /**
     * Keeps the default on the same server where it can. With servers A, B, C and default 2:
     * removing 0 gives default 1, still C; removing 2 leaves size 2 equal to the old default, so
     * it falls back to 0. Removing the only server leaves default 0 on an empty list, which
     * getServerAtIndex answers with null. List.remove throws IndexOutOfBoundsException for an
     * index outside the list.
     */
    public boolean removeServer(int index) {

        serverList.remove(index);
        // This local shadows the field and holds the default from before the removal.
        Integer defaultServerIdx = getDefaultServerIdx();
        if (index < defaultServerIdx) {
            setDefaultServerIdx(defaultServerIdx - 1);
        } else if (serverList.size() == defaultServerIdx) {
            setDefaultServerIdx(0);
        }

        update();
        return true;

    }

    public Integer getNumServers() {
        return serverList.size();
    }

    /**
     * An index equal to the size wraps to the first server; a larger one, or an empty list, gives
     * null. With 3 servers, index 3 returns element 0 and index 4 returns null.
     */
    public ServerInfo getServerAtIndex(int index) {
        if (serverList.size() > 0) {
            if (serverList.size() >= index) {
                if (index == serverList.size()) {
                    return serverList.get(0);
                }
                return serverList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }

    public ServerInfo getDefaultServer() {
        // Covers the initial -1, before any server has been added or initServerList has run.
        if (defaultServerIdx < 0) {
            return null;
        }
        return getServerAtIndex(defaultServerIdx);
    }

    public void setDefaultServerIdx(Integer index) {
        this.defaultServerIdx = index;
        update();
    }

    public void setKeepLoggedIn(boolean keepLoggedIn) {
        this.keepLoggedIn = keepLoggedIn;
        update();
    }

    public void setEnableWhatsApp(boolean enableWhatsApp) {
        this.enableWhatsApp = enableWhatsApp;
        update();
    }


    public boolean isEnableWhatsApp() {
        return this.enableWhatsApp;
    }
    public boolean keepLoggedIn() {
        return this.keepLoggedIn;
    }

    public Integer getDefaultServerIdx() {
        return this.defaultServerIdx;
    }

    public String getDeviceBTMAC() {
        return deviceBTMAC;
    }

    /**
     * This setter and the plain ones below change memory only; their values are saved the next
     * time a persisting setter or update runs.
     */
    public void setDeviceBTMAC(String printMac) {
        this.deviceBTMAC = printMac;
    }

    public int getZapiUserId() {
        return zapiUserId;
    }

    public void setZapiUserId(int zapiUserId) {
        this.zapiUserId = zapiUserId;
    }

    public int getZapiAccountId() {
        return zapiAccountId;
    }

    public void setZapiAccountId(int zapiAccountId) {
        this.zapiAccountId = zapiAccountId;
    }

    public String getZapiUsername() {
        return zapiUsername;
    }

    public void setZapiUsername(String zapiUsername) {
        this.zapiUsername = zapiUsername;
    }

    public String getZapiApiToken() {
        return zapiApiToken;
    }

    public void setZapiApiToken(String zapiApiToken) {
        this.zapiApiToken = zapiApiToken;
    }

    public String getZapiCartId() {
        return zapiCartId;
    }

    public void setZapiCartId(String zapiCartId) {
        this.zapiCartId = zapiCartId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getNoteCart() {
        return noteCart;
    }

    public void setNoteCart(String noteCart) {
        this.noteCart = noteCart;
    }

    public String getZapiPassword() {
        return zapiPassword;
    }

    public void setZapiPassword(String password) {
        this.zapiPassword = password;
    }

    public Map<String, String> getDictCart() {
        return dictCart;
    }

    public void setDictCart(Map<String, String> dictCart) {
        this.dictCart = dictCart;
    }

    public String getFirstNameCustomer() {
        return firstNameCustomer;
    }

    public void setFirstNameCustomer(String firstNameCustomer) {
        this.firstNameCustomer = firstNameCustomer;
    }

    public String getLastNameCustomer() {
        return lastNameCustomer;
    }

    public void setLastNameCustomer(String lastNameCustomer) {
        this.lastNameCustomer = lastNameCustomer;
    }

    public String getMobileCustomer() {
        return mobileCustomer;
    }

    public void setMobileCustomer(String mobileCustomer) {
        this.mobileCustomer = mobileCustomer;
    }

    public String getEmailCustomer() {
        return emailCustomer;
    }

    public void setEmailCustomer(String emailCustomer) {
        this.emailCustomer = emailCustomer;
    }

    public String getEmployeeFirstName() { return employeeFirstName; }

    public void setEmployeeFirstName(String employeeFirstName) { this.employeeFirstName = employeeFirstName; }

    public String getEmployeeLastName() { return employeeLastName; }

    public void setEmployeeLastName(String employeeLastName) { this.employeeLastName = employeeLastName; }

    public Boolean getLoggedIn() {
        return isLoggedIn;
    }

    public void setLoggedIn(Boolean loggedIn) {
        isLoggedIn = loggedIn;
    }

    /**
     * Hands out the live list, so changes made through it skip the default-index bookkeeping of
     * addServer and removeServer and are not saved until update runs.
     */
    public List<ServerInfo> getServerList() {
        return serverList;
    }

    public void setServerList(List<ServerInfo> serverList) {
        this.serverList = serverList;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean[] getFilters() {
        return filters;
    }

    public void setFilters(boolean[] filters) {
        this.filters = filters;
    }

    public List<String> getDisplayedSurchargeIds() {
        return displayedSurchargeIds;
    }

    public void setDisplayedSurchargeIds(List<String> displayedSurchargeIds) {
        this.displayedSurchargeIds = displayedSurchargeIds;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a list handed out earlier
     * keeps its contents.
     */
    public void resetDisplayedSurchargeIds() {
        setDisplayedSurchargeIds(new ArrayList<String>());
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public ZapiSession getZapiSession() {
        return zapiSession;
    }

    public void setZapiSession(ZapiSession zapiSession) {
        this.zapiSession = zapiSession;
    }

    public void setManifestFilter(int manifestFilter) {
        this.manifestFilter = manifestFilter;
        update();
    }

    public int getManifestFilter() {
        return manifestFilter;
    }

    public void setManifestSort(int manifestSort) {
        this.manifestSort = manifestSort;
        update();
    }

    public int getManifestSort() {
        return manifestSort;
    }
}

/*
 * Validates and decodes scanned ticket text made of one or two locators, each shaped
 * %^hash^booking_Aactivity|date|time|ticket^, with the whole text closed by one final percent
 * sign. Parsing finds every locator with a regex, checks each one's 40-hex hash against
 * MessageDigestUtils.SHA1 of the cached theme name plus location name, and copies the accepted
 * locator's groups into a ParsedZauiBarCode using the k* index constants. The decoded-value
 * helpers split a bare booking|date|time|ticket string by hand instead. One shared instance comes
 * from getInstance, and it holds no state of its own.
 */
package com.ixbedor.zauimobile.util.scanner;

import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.ZauiTypes.ZauiSystemInfo;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodeUtils {
    // Private constructor
    private QRCodeUtils() {}

    //
    // Public interface
    //

    public static QRCodeUtils getInstance() {
        // Lazily creates the single instance on the first call; later calls return the same
        // object.
        if (instance == null) {
            instance = new QRCodeUtils();
        }
        return instance;
    }

    /**
     * Recomputes the hash from the cached system info, treating a null theme or location name as
     * empty, and compares it with the scanned one.
     */
    public boolean validateThemeLocationHash(String themeLocationHash) {
        String themeName = "";
        String locationName = "";
        ZauiSystemInfo systemInfo = ZauiInventoryCache.getInstance().getSystemInfo();
        if (systemInfo.getThemeName() != null) {
            themeName = systemInfo.getThemeName();
        }
        if (systemInfo.getLocationName() != null) {
            locationName = systemInfo.getLocationName();
        }

        String newThemeLocationHash = "";
        try {
            // If hashing throws, the value stays empty and the comparison below is false for any
            // 40-character hash the locator regex can capture.
            newThemeLocationHash = MessageDigestUtils.SHA1(themeName + locationName);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return newThemeLocationHash.equals(themeLocationHash);
    }

    public boolean validateZauiUnifiedBarCode(String unifiedBarCode) {
        boolean success = false;
        if (unifiedBarCode != null && unifiedBarCode.length() > 0) {
            // matches() needs the whole string to fit: one or two locators followed by a single
            // closing percent sign; null or empty input returns false without matching.
            success = unifiedBarCode.matches(getZauiBarCodeRegex(ZauiRegexType.ZAUI_REGEX_TYPE_UNIFIED_BARCODE));
        }
        return success;
    }

    public ParsedZauiBarCode parseZauiUnifiedBarCode(String unifiedBarCode) {
        ParsedZauiBarCode parsedZauiBarCode = new ParsedZauiBarCode();
        if (unifiedBarCode != null && unifiedBarCode.length() > 0) {
            // Matches do not overlap and each consumes its own leading percent sign, so for
            // %^H1^...^%^H2^...^% the second locator starts at the percent right after the first
            // one's trailing caret.
            List<List<String>> results = checkMultiMatch(
                    getZauiBarCodeRegex(ZauiRegexType.ZAUI_REGEX_TYPE_LOCATOR), unifiedBarCode);

            List<String> firstLocatorDetails = null;
            List<String> secondLocatorDetails = null;
            List<String> locatorDetails;
            // Zero matches, or more than two, leave both candidates null, so the method returns
            // null.
            if (results.size() == 1) {
                //  The unified barcode contains one barcode
                firstLocatorDetails = results.get(0);
            } else if (results.size() == 2) {
                //  The unified barcode contains two barcodes
                firstLocatorDetails = results.get(0);
                secondLocatorDetails = results.get(1);
            }
            if (firstLocatorDetails != null && !validateThemeLocationHash(firstLocatorDetails.get(kZauiUnifiedBarCodeThemeLocationHash))) {
                firstLocatorDetails = null;
            }
            // The second locator is used only when the first was rejected and the second's hash
            // validates; a valid first locator always wins, and a rejected first with no second
            // leaves null.
            if (secondLocatorDetails != null && firstLocatorDetails == null && validateThemeLocationHash(secondLocatorDetails.get(kZauiUnifiedBarCodeThemeLocationHash))) {
                locatorDetails = secondLocatorDetails;
            } else {
                locatorDetails = firstLocatorDetails;
            }

            if (locatorDetails != null) {
                //  Details for the unified barcode
                parsedZauiBarCode.setZauiLocator(locatorDetails.get(kZauiUnifiedBarCodeLocator));
                parsedZauiBarCode.setThemeLocationHash(locatorDetails.get(kZauiUnifiedBarCodeThemeLocationHash));
                parsedZauiBarCode.setStandardZauiBarCode(locatorDetails.get(kZauiUnifiedBarCodeStandardBarCode));
                parsedZauiBarCode.setBookingId(locatorDetails.get(kZauiUnifiedBarCodeBookingId));
                parsedZauiBarCode.setActivityId(locatorDetails.get(kZauiUnifiedBarCodeActivityId));
                parsedZauiBarCode.setActivityDate(locatorDetails.get(kZauiUnifiedBarCodeActivityDate));
                parsedZauiBarCode.setActivityTime(locatorDetails.get(kZauiUnifiedBarCodeActivityTime));
                parsedZauiBarCode.setTicketCode(locatorDetails.get(kZauiUnifiedBarCodeTicketCode));
            } else {
                //  Invalid unified barcode
                parsedZauiBarCode = null;
            }
        } else {
            //  Invalid unifiedBarCode
            parsedZauiBarCode = null;
        }
        return parsedZauiBarCode;
    }

    //
    // Decoded value helpers
    //

    public String getBookingNumberForDecodedValue(String value) {
        // Expects non-null text like 123_A45|date|time|ticket; the first pipe field split on
        // underscore gives 123 here, and without an underscore the result is empty.
        List<String> splitPipes = Arrays.asList(value.split("\\|"));
        String bookingId = splitPipes.get(0);
        List<String> splitUnderscore = Arrays.asList(bookingId.split("_"));
        String bookingNumber = "";
        if (splitUnderscore.size() > 1) {
            bookingNumber = splitUnderscore.get(0);
        }
        return bookingNumber;
    }
    public String getActivityIdForDecodedValue(String value) {
        List<String> splitPipes = Arrays.asList(value.split("\\|"));
        String bookingId = splitPipes.get(0);
        List<String> splitUnderscore = Arrays.asList(bookingId.split("_"));
        // Unlike the other helpers this returns null, not empty, when there is no underscore part
        // or that part is a single character.
        String activityId = null;
        if (splitUnderscore.size() > 1) {
            String bookingActivityId = splitUnderscore.get(1);
            if (bookingActivityId.length() > 1) {
                // Drops the first character of the second underscore part, so A45 becomes 45.
                activityId = bookingActivityId.substring(1);
            }
        }
        return activityId;
    }
    public String getActivityDateForDecodedValue(String value) {
        List<String> split = Arrays.asList(value.split("\\|"));
        String activityDate = "";
        // String.split drops trailing empty fields, so a value ending in pipes yields fewer parts
        // and these index checks fall back to the empty string.
        if (split.size() > 1) {
            activityDate = split.get(1);
        }
        return activityDate;
    }
    public String getActivityTimeForDecodedValue(String value) {
        List<String> split = Arrays.asList(value.split("\\|"));
        String timeSlot = "";
        if (split.size() > 2) {
            timeSlot = split.get(2);
        }
        return timeSlot;
    }
    public String getTicketCodeForDecodedValue(String value) {
        List<String> split = Arrays.asList(value.split("\\|"));
        String ticketCode = "";
        if (split.size() > 3) {
            ticketCode = split.get(3);
        }
        return ticketCode;
    }
    //
    // Private methods
    //

    private String getZauiBarCodeRegex(ZauiRegexType regexType) {
        String zauiBarCodeRegex = "";
        if (regexType == ZauiRegexType.ZAUI_REGEX_TYPE_LOCATOR) {
            // Groups: 1 is the 40 lowercase-hex hash, 2 the inner booking text, 3 the booking
            // number, 4 the activity number after _A, 5 a yyyy-mm-dd date, 6 an hh:mm:ss time, 7 a
            // 32 lowercase-hex ticket code, a single 0, or nothing.
            zauiBarCodeRegex = "%\\^([0-9a-f]{40})\\^((\\d+)_A(\\d+)\\|(\\d{4}-\\d{2}-\\d{2})\\|(\\d{2}:\\d{2}:\\d{2})\\|([0-9a-f]{32}|0?))\\^";
        }
        else if (regexType == ZauiRegexType.ZAUI_REGEX_TYPE_UNIFIED_BARCODE) {
            String singleCode = "%\\^([0-9a-f]{40})\\^((\\d+)_A(\\d+)\\|(\\d{4}-\\d{2}-\\d{2})\\|(\\d{2}:\\d{2}:\\d{2})\\|([0-9a-f]{32}|0?))\\^";
            // Same single-locator pattern repeated once or twice and anchored, with the closing
            // percent required only at the very end.
            zauiBarCodeRegex = "^("+singleCode+"){1,2}%$";
        }
        return zauiBarCodeRegex;
    }

    private List<List<String>> checkMultiMatch(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        List<List<String>> allMatches = new ArrayList<>();
        while (matcher.find()) {
            List<String> groups = new ArrayList<>();
            // Copies groups 0 through 7 in order so list positions line up with the
            // kZauiUnifiedBarCode index constants; the regex passed must have at least seven
            // groups.
            groups.add(matcher.group(0));
            groups.add(matcher.group(1));
            groups.add(matcher.group(2));
            groups.add(matcher.group(3));
            groups.add(matcher.group(4));
            groups.add(matcher.group(5));
            groups.add(matcher.group(6));
            groups.add(matcher.group(7));
            allMatches.add(groups);
        }
        return allMatches;
    }

    //
    // Members
    //

    private static QRCodeUtils instance;
    public enum ZauiRegexType {
        ZAUI_REGEX_TYPE_LOCATOR,
        ZAUI_REGEX_TYPE_UNIFIED_BARCODE
    }
    /**
     * List positions in each match returned by checkMultiMatch, one per regex group.
     */
    public static final int kZauiUnifiedBarCodeLocator = 0;
    public static final int kZauiUnifiedBarCodeThemeLocationHash = 1;
    public static final int kZauiUnifiedBarCodeStandardBarCode = 2;
    public static final int kZauiUnifiedBarCodeBookingId = 3;
    public static final int kZauiUnifiedBarCodeActivityId = 4;
    public static final int kZauiUnifiedBarCodeActivityDate = 5;
    public static final int kZauiUnifiedBarCodeActivityTime = 6;
    public static final int kZauiUnifiedBarCodeTicketCode = 7;
}

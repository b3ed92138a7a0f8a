/*
 * Builds ZPL label code for a Zebra printer as one growing string: a sales receipt, one ticket
 * block per activity ticket, or an end-of-day Z-read report. The generateZebraReceiptFrom...
 * methods return a new instance loaded from a cart, a ticket list or report maps, and
 * generateZPLCode on that instance picks one layout from its flag arguments. Each layout calls
 * zplCodeGenerationInit first, then drawing helpers that append commands to mZplCode at the
 * current vertical cursor and move that cursor down, then zplCodeGenerationClose. Line widths and
 * wrap lengths come from mPrinterWidth, barcode sizes also from mDotsPerInch, and the final cursor
 * is read back through getGeneratedZPLCodeLabelHeight.
 */
package com.ixbedor.zauimobile.util.printer;

import androidNetworking.Cache.ZauiCartActivity;
import androidNetworking.Cache.ZauiCartCustomerDetails;
import androidNetworking.Cache.ZauiCartIdCache;
import androidNetworking.Cache.ZauiCartProduct;
import androidNetworking.Cache.ZauiCartTotals;
import androidNetworking.Cache.ZauiInventoryCache;
import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiActivityTicket;
import androidNetworking.ZauiTypes.ZauiCartTransaction;

import j$.util.DesugarTimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds both the printable data and the ZPL buffer with its cursor; every generate method restarts
 * the buffer through zplCodeGenerationInit, so a second call replaces the first output rather than
 * adding to it.
 */
public class ZebraPrinterReceipt {

    /**
     * Activities printed by the receipt layout as name, cost and passengers, and through their
     * ticket arrays by the ticket layout; filled only through addActivity.
     */
    private List<ZauiCartActivity> mActivities = new ArrayList<ZauiCartActivity>();
    /**
     * Products printed as a name line plus a quantity and total line on the receipt; filled only
     * through addProduct.
     */
    private List<ZauiCartProduct> mProducts = new ArrayList<ZauiCartProduct>();

    /**
     * Z-read rows: each map is read with the keys "name" and "total", and each matching total map
     * with the key "total"; these are set only by generateZebraReceiptFromZReportItems.
     */
    private List<Map<String, String>> transactionSummary;
    private Map<String, String> transactionTotal;
    private List<Map<String, String>> tillSummary;
    private Map<String, String> tillTotal;
    private List<Map<String, String>> gratuitySummary;
    private Map<String, String> gratuityTotal;
    /**
     * When non-null, shown in the Z-read title after Z-READ FOR USER.
     */
    private String username;

    /**
     * Payments listed on the receipt; generateZPLCode iterates over it without a null check, so it
     * must be set before the receipt layout runs.
     */
    private List<ZauiCartTransaction> transactionDetails;
    
    /**
     * These start empty so that an unset value prints as nothing: the centred header helpers
     * return early on empty text, and the amount lines show only their label.
     */
    private String companyName = "";
    private String companyPhone = "";
    private String companyWebsite = "";
    private String companyCityAndProvince = "";
    private String bookingReference = "";
    private String bookingDate = "";
    private String customerName = "";
    private String salesAssociateName = "";
    private String amountSubTotal = "";
    private String amountTaxes = "";
    private String amountFees = "";
    private String amountTotal = "";

    /**
     * Printed at the bottom of the receipt; when null these lines are skipped, since
     * zplCodeGenerationLeftJustifiedNormal returns early on null.
     */
    private String thankYouText;
    private String signatureText;

    // zebra specific functions ----------------------------
    private int mFormXPosCurrent = 0;
    /**
     * Vertical position in dots for the next field; every drawing helper writes its ^FO at this
     * value and then adds the height it used. mFormXPosCurrent is only ever 0 in this class, so
     * every field starts at the left edge.
     */
    private int mFormYPosCurrent = 0;
    /**
     * The ZPL accumulated so far; only zplCodeGenerationInit resets it.
     */
    private String mZplCode = "";
    /**
     * Printable width in dots; used as the ^FB block width so L, C and R alignment span the whole
     * label, and divided to get characters per line.
     */
    private int mPrinterWidth = 0;
    /**
     * Only generateZPLCode sets this; the barcode length estimates divide 1000 by it, so it must
     * be non-zero before a Code 39 or Code 128 barcode is drawn.
     */
    private int mDotsPerInch = 0;
    private String currency;
    private String infoText;

    /**
     * Cursor advance in dots for one normal text line or rule; the large centred font uses the
     * 60-dot step instead.
     */
    private static final int formYDotsIncrement = 40;
    private static final int formYDotsIncrementLarge = 60;

    /**
     * Height and width passed to the ^A font commands; in each command the height is written
     * before the width.
     */
    private static final int generalFontSizeWidth = 0;
    private static final int generalFontSizeHeight = 0;
    private static final int companyHeaderFontSizeWidth = 20;
    private static final int companyHeaderFontSizeHeight = 0;
    /**
     * Font width used for titles of four or more words.
     */
    private static final int titleFontSize = 26;

    public void addProduct(ZauiCartProduct product) {
        mProducts.add(product);
    }

    /**
     * quantity must be non-null because it is converted with toString.
     */
    public void addProduct(String productId, String name, Integer quantity, String total) {
        ZauiCartProduct product = new ZauiCartProduct();
        product.setProductId(productId);
        product.setName(name);
        product.setQuantity(quantity.toString());
        product.setTotal(total);

        mProducts.add(product);
    }

    public void addActivity(ZauiCartActivity activity){
        mActivities.add(activity);
    }

    /**
     * activityDate is parsed as yyyy-MM-dd; if parsing fails the stack trace is printed and the
     * activity is still added, just without a date.
     */
    public void addActivity(String activityId, String activityName, String activityDate, String activityTime, String passengers, String total) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

        ZauiCartActivity activity = new ZauiCartActivity();
        activity.setActivityId(activityId);
        activity.setName(activityName);

        try {
            activity.setActivityDate(sdf.parse(activityDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        activity.setActivityTime(activityTime);
        activity.setPassengersAsString(passengers);
        activity.setTotalCost(total);

        mActivities.add(activity);
    }

    /**
     * Counts runs of letters, digits or underscore separated by anything else, so "Lake-side
     * Tours" gives 3; blank or empty input gives 0.
     */
    public int countWords(String s){
        s = s.trim();

        if (s.isEmpty())
            return 0;

        return s.split("\\W+").length;
    }

    /**
     * Length of the longest run of word characters, split the same way as countWords, so "Blue
     * Lake Tours" gives 5; zplCodeGenerationTitleText divides the printer width by this value.
     */
    public int numOfCharsInLongestWord(String s){
        s = s.trim();

        if (s.isEmpty())
            return 0;

        String [] words = s.split("\\W+");

        int max = 0;
        for(String word:words){
            if(word.length()> max) max = word.length();
        }

        return max;
    }

    /**
     * Must be called before any of the other zplCodeGeneration functions.
     */
    public void zplCodeGenerationInit(){
        mZplCode = "";
        mFormXPosCurrent = 0;
        // Content starts 100 dots below the top of the label, and every helper moves down from
        // here.
        mFormYPosCurrent = 100;
        // ^XA opens the format that zplCodeGenerationClose ends with ^XZ, and ^LH0,0 sets the
        // label home so every ^FO offset counts from the top-left corner.
        mZplCode +=  "^XA ^PON ^XB ^LH" + 0 + "," + 0;
    }

    /**
     * Draws a rule across the full printer width as a ^GB box of height 0 with a 5-dot border,
     * then moves the cursor one normal line down.
     */
    public void zplCodeGenerationDrawLineThick(){
        mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + "^GB" + Integer.toString(mPrinterWidth) + "," + 0 + "," + 5 + " ^FS";
        mFormYPosCurrent += formYDotsIncrement;
    }

    /**
     * Same as the thick rule but with a 2-dot border.
     */
    public void zplCodeGenerationDrawLineThin(){
        mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + "^GB" + Integer.toString(mPrinterWidth) + "," + 0 + "," + 2 + " ^FS";
        mFormYPosCurrent += formYDotsIncrement;
    }

    /**
     * Wraps with one length for every line; the list form holds the wrapping rules.
     */
    public List<String> wordWrapStringToArray(String input, Integer wrapLength){
        List<Integer> wrapLengths = new ArrayList<Integer>();
        wrapLengths.add(wrapLength);

        return wordWrapStringToArray(input, wrapLengths);
    }

    /**
     * Splits input on single spaces and packs words into lines, using the first length for the
     * first line, the next entry for each following line, and the last entry again once the list
     * runs out; an empty list returns null. A line only goes past its length when it holds one
     * word that is longer by itself. Spaces are the only separators, so a \n stays inside its
     * word.
     */
    private List<String> wordWrapStringToArray(String input, List<Integer> wrapLengths){
        // Make sure we have at least one wrap length
        if(wrapLengths.size() <= 0){
            return null;
        }

        // Initialize and pull the first wrap length off of the list
        List<String> returnArray = new ArrayList<String>();
        int curWrapIndex = 0;
        // Oversized words are cut with this first length only, even when later lines use a
        // different one.
        int curWrapLength = wrapLengths.get(curWrapIndex);

        String[] inputArray = input.split(" ");

        // Divide the string into words, breaking oversized words into pieces
        int insertionIndex = 0;
        List<String> newInputArray = new ArrayList<String>();
        for(String word: inputArray){
            // Check whether this is a single oversized word
            if(word.length() > curWrapLength){
                // Break the word down into the largest substrings we can
                for (int remaining = word.length(); remaining > curWrapLength && curWrapLength != 0; remaining -= curWrapLength) {
                    String pickedValue = word.substring(0, curWrapLength);
                    word = word.substring(curWrapLength);
                    newInputArray.add(insertionIndex,pickedValue);
                    insertionIndex++;
                }

                // Whatever is left goes on as its own word
                newInputArray.add(insertionIndex,word);
                insertionIndex++;
            } else {
                newInputArray.add(insertionIndex,word);
                insertionIndex++;
            }
        }

        // Loop through the words and put them into lines
        // Setup trimmed string
        String trimmedString = "";

        for(String word: newInputArray){
            // For really long words, blat them into their own lines
            if (trimmedString.length() == 0 && word.length() >= curWrapLength) {
                // The line is not flushed here; the next word fails the fit test below and flushes
                // it, so the long word stays alone on its line.
                trimmedString += word;
            } else {
                // Test the end of the string - should the word be wrapped and added into the next line?
                if(word.length() + 1 > curWrapLength - trimmedString.length()){
                    returnArray.add(trimmedString);
                    trimmedString = "";
                    // Get the next correct wrap length
                    curWrapIndex++;
                    // Past the end of the list the last length stays in force.
                    if(curWrapIndex < wrapLengths.size()){
                        curWrapLength = wrapLengths.get(curWrapIndex);
                    }
                }

                // Make sure we are not adding a space before the first word in the line
                if(trimmedString.length() > 0){
                    trimmedString += " ";
                }

                // Can't break up the word so add it on
                trimmedString += word;
            }
        }

        // If we have anything left in the buffer then it goes on the end
        if(trimmedString.length() > 0){
            returnArray.add(trimmedString);
        }

        return returnArray;
    }

    /**
     * Prints the text in the large centred font D at width 20, wrapping at printer width / 24
     * characters, so 24 per line at 576 dots, and moves 60 dots down per line. Null or empty text
     * prints nothing and leaves the cursor unchanged.
     */
    public void zplCodeGenerationCenteredLarge(String inputText){
        if(inputText == null || inputText.length() == 0){
            return;
        }

        //characters per line for the large font at this printer width
        int charsPerLine = Math.round((float)mPrinterWidth/24);

        List<String> cleanedText = wordWrapStringToArray(inputText,charsPerLine);

        for(String item : cleanedText) {
            String zPLText = zplEscapeText(item);

            // Each line is its own one-line ^FB block as wide as the printer with C alignment, so
            // the printer does the centring.
            mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "AD" + "," + Integer.toString(companyHeaderFontSizeHeight) + "," + Integer.toString(companyHeaderFontSizeWidth) + " ^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "C" + " ^FH\\ ^FD" + zPLText + "^FS";
            mFormYPosCurrent += formYDotsIncrementLarge;
        }
    }

    /**
     * Sizes a title so that its longest word fits on one line. With fewer than four words it wraps
     * at the longest word's length and sets the font F width to about printer width / longest word
     * + 3, at most 42; with four or more words it wraps at printer width / 29 characters and uses
     * the fixed title width 26.
     */
    public void zplCodeGenerationTitleText(String inputText){
        if(inputText == null || inputText.length() == 0){
            return;
        }

        //count characters per line against printer size to determine font size
        int charsPerLine = (int)Math.floor((double)mPrinterWidth/29);
        int wordCount = countWords(inputText);
        int maxCharsLongestWord =numOfCharsInLongestWord(inputText);

        // Example at 576 dots with "Lakeside Adventures": the longest word has 10 characters, 576
        // / 10 = 57.6 is capped to 39, and the font width becomes 42.
        float maxFontMultiplier = (float)mPrinterWidth / maxCharsLongestWord;

        if(maxFontMultiplier > 39)
            maxFontMultiplier = 39;

        //amount the zebra printer scales up fonts
        float scaleGenerateFont = 13;

        // Dividing by 13 and multiplying back cancels out apart from float rounding, so this is
        // maxFontMultiplier + 3 rounded.
        float fontSizeLongWord = Math.round(((float)maxFontMultiplier + 3)/scaleGenerateFont*scaleGenerateFont);

        List<String> cleanedText;

        if(wordCount >= 4){
            cleanedText = wordWrapStringToArray(inputText,charsPerLine);
            fontSizeLongWord = titleFontSize;
        }else{
            // The longest word is counted in runs of word characters while wrapping splits on
            // spaces only, so a word with punctuation, such as Lake-side, is longer than this wrap
            // length and is cut into pieces.
            cleanedText = wordWrapStringToArray(inputText,maxCharsLongestWord);
        }

        for(String item : cleanedText) {
            String zPLText = zplEscapeText(item);

            mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + "^" + "AF" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString((int)fontSizeLongWord) + "^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "C" + " ^FH\\ ^FD" + zPLText + "^FS";

            // Line height grows with the font in steps of 32 dots per 13 units of width: width 42
            // gives 3 × 32 = 96 dots per line, and the title width 26 gives 64.
            int scaledValue = (int)(fontSizeLongWord/scaleGenerateFont);
            mFormYPosCurrent += scaledValue*32;
        }
        mFormYPosCurrent += 10;
    }

    /**
     * Prints a description on the left with a cost on the right of its first line. The first line
     * wraps shorter to leave room for the cost and two spaces, and later lines use the full normal
     * width: at 576 dots with cost $125.00 that is 64 − 7 − 2 = 55 characters, then 64. Lines are
     * 20 dots apart, with another 20 after the block; cost must be non-null because its length is
     * read.
     */
    public void zplCodeGenerationLeftWrappedRightJustifiedNormal(String description, String cost){
        int dynamicCharacterWidth = zplCharacterWidth()-cost.length()-2;

        List<Integer> wrapInfo = new ArrayList<Integer>();
        wrapInfo.add(dynamicCharacterWidth);
        wrapInfo.add(zplCharacterWidth());

        List<String> descriptionLines = wordWrapStringToArray(description,wrapInfo);

        String ZPLCost = zplEscapeText(cost);

        boolean setPrice = false;

        if(descriptionLines!=null) {
            for(String item : descriptionLines) {
                String ZPLText = zplEscapeText(item);

                mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "AB" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString(generalFontSizeWidth) + " ^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "L" + " ^FH\\ ^FD" + ZPLText + "^FS";

                // The cost goes on the first line only, as a right-aligned block at the same
                // origin as the description.
                if(!setPrice){
                    setPrice = true;

                    mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "AB" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString(generalFontSizeWidth) + " ^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "R" + " ^FH\\ ^FD" + ZPLCost + "^FS";
                }

                mFormYPosCurrent += formYDotsIncrement/2;
            }
        }

        mFormYPosCurrent += formYDotsIncrement/2;

    }

    /**
     * Both fields start at the same origin in full-width one-line blocks, one aligned L and one R,
     * so they share one line at opposite edges. Both texts go through zplEscapeText, so neither
     * may be null.
     */
    public void zplCodeGenerationLeftRightJustifiedNormal(String leftText, String rightText){

        String ZPLLeftText = zplEscapeText(leftText);
        String ZPLRightText = zplEscapeText(rightText);

        mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + "^" + "AB" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString(generalFontSizeWidth) + "^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "L" + " ^FH\\ ^FD" + ZPLLeftText + "^FS";
        mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + "^" + "AB" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString(generalFontSizeWidth) + "^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "R" + " ^FH\\ ^FD" + ZPLRightText + "^FS";
        mFormYPosCurrent += formYDotsIncrement;
    }

    /**
     * Normal font B, wrapping at zplCharacterWidth characters, one 40-dot line per wrapped line;
     * null or empty text prints nothing. Calls with "\n" or " \n" produce one line, so they act as
     * a spacer that moves the cursor 40 dots.
     */
    public void zplCodeGenerationLeftJustifiedNormal(String inputText) {
        if(inputText == null || inputText.length() == 0){
            return;
        }

        List<String> cleanedText = wordWrapStringToArray(inputText,zplCharacterWidth());

        for(String item : cleanedText) {
            String ZPLText = zplEscapeText(item);

            mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "AB" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString(generalFontSizeWidth) + " ^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "L" + " ^FH\\ ^FD" + ZPLText + "^FS";
            mFormYPosCurrent += formYDotsIncrement;
        }
    }

    /**
     * Same wrapping and spacing as zplCodeGenerationLeftJustifiedNormal, but each line is centred
     * across the printer width.
     */
    public void zplCodeGenerationCentreJustifiedNormal(String inputText) {
        if(inputText == null || inputText.length() == 0){
            return;
        }

        List<String> cleanedText = wordWrapStringToArray(inputText,zplCharacterWidth());

        for(String item : cleanedText) {
            String ZPLText = zplEscapeText(item);

            mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "AB" + "," + Integer.toString(generalFontSizeHeight) + "," + Integer.toString(generalFontSizeWidth) + " ^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "C" + " ^FH\\ ^FD" + ZPLText + "^FS";
            mFormYPosCurrent += formYDotsIncrement;
        }
    }

    /**
     * Wraps at printer width / fontHeight − 3 characters, so fontHeight 19 at 576 dots gives
     * round(30.3) − 3 = 27 characters, and passes fontHeight as the font B height; lines still
     * advance by 40 dots whatever the height.
     */
    public void zplCodeGenerationLeftJustifiedNormal(String inputText, int fontHeight) {
        if(inputText == null || inputText.length() == 0){
            return;
        }

        List<String> cleanedText = wordWrapStringToArray(inputText,Math.round((float)mPrinterWidth/fontHeight)-3);

        for(String item : cleanedText) {
            String ZPLText = zplEscapeText(item);

            mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "AB" + "," + Integer.toString(fontHeight) + "," + Integer.toString(generalFontSizeWidth) + " ^FB" + Integer.toString(mPrinterWidth) + "," + "1" + "," + "" + "," + "L" + " ^FH\\ ^FD" + ZPLText + "^FS";
            mFormYPosCurrent += formYDotsIncrement;
        }
    }

    /**
     * Replaces \, ^ and ~ with their hex forms \5C, \5E and \7E so that text prints as written and
     * cannot start a new ZPL command. The hex forms are decoded only because every text field that
     * uses them also has ^FH\, which makes backslash the hex indicator, so keep the two together.
     * This calls replace on s, so s must not be null.
     */
    private String zplEscapeText(String s) {
        String Output;
        Output = s.replace("\\", "\\5C");
        Output = Output.replace("^", "\\5E");
        Output = Output.replace("~", "\\7E");
        return Output;
    }

    /**
     * Characters per line for the normal font, counting 9 dots per character: 576 dots give 64.
     */
    public int zplCharacterWidth(){
        return Math.round(mPrinterWidth / 9.0F);
    }

    /**
     * Draws a QR code with ^BQ at magnification 4, with the field data prefixed by QA, and moves
     * the cursor by an estimate of its printed height chosen from the text length. inputText must
     * be non-null.
     */
    public void zplCodeGenerationQRBarCode(String inputText) {
        String ZPLText = zplEscapeText(inputText);

        int qrMagnification = 4;

        // size step by data length, used to work out the printed height
        int qrSizeStep = 3;
        // Size steps by length: up to 32 characters, empty text included, is step 3, 33 to 46 is
        // step 4, and so on up to step 14 above 241 characters.
        if (32 < inputText.length() && inputText.length() <= 46) {
            qrSizeStep = 4;
        } else if (46 < inputText.length() && inputText.length() <= 60) {
            qrSizeStep = 5;
        } else if (60 < inputText.length() && inputText.length() <= 74) {
            qrSizeStep = 6;
        } else if (74 < inputText.length() && inputText.length() <= 86) {
            qrSizeStep = 7;
        } else if (86 < inputText.length() && inputText.length() <= 108) {
            qrSizeStep = 8;
        } else if (108 < inputText.length() && inputText.length() <= 130) {
            qrSizeStep = 9;
        } else if (130 < inputText.length() && inputText.length() <= 151) {
            qrSizeStep = 10;
        } else if (151 < inputText.length() && inputText.length() <= 177) {
            qrSizeStep = 11;
        } else if (177 < inputText.length() && inputText.length() <= 203) {
            qrSizeStep = 12;
        } else if (203 < inputText.length() && inputText.length() <= 241) {
            qrSizeStep = 13;
        } else if (241 < inputText.length()) {
            qrSizeStep = 14;
        }

        mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + " ^" + "BQ" + "N," + "2," + Integer.toString(qrMagnification) + "," + "Q" + " ^FH\\ ^FD" + "QA," + ZPLText + "^FS";
        // Height in dots is (step × 4 + 25) × 4: step 3 gives 148 and step 5, for 47 to 60
        // characters, gives 180. The last factor is a literal 4, so changing qrMagnification alone
        // leaves this height as it is.
        mFormYPosCurrent += (qrSizeStep * 4 + 25) * 4;
    }

    /**
     * Draws a Code 39 barcode 100 dots tall with no check digit and no human-readable line. (char)
     * 78 is 'N' and 82 is 'R', the ^B3 orientation letters: when the estimated length at bar width
     * 2 exceeds mPrinterWidth, the code is printed rotated at bar width 3 and the cursor moves by
     * its length at that width instead of the fixed 140 dots.
     */
    public void zplCodeGenerationCode39BarCode(String inputText) {
        int barType = 78;

        int barWidth = 2;

        int codeHeight = 100;

        int totalBarCodeLength = (int) zplCalculateCode39DotLength(inputText, 2, 3,  mDotsPerInch);

        // Example for 20 characters at 203 dpi on a 576-dot printer: 752 dots at width 2 is too
        // wide, so 'R' is chosen and the cursor later moves 1113 dots.
        if (totalBarCodeLength > mPrinterWidth)
            barType = 82;
        else
            barType = 78;

        int codeGeneratedOffset = 140;

        if (barType == 82 || barType == 66){
            barWidth = 3;

            codeGeneratedOffset = (int) zplCalculateCode39DotLength(inputText, 3,3, mDotsPerInch);
        }

        String ZPLText = zplEscapeText(inputText);

        mZplCode += "^FO" + mFormXPosCurrent + "," + mFormYPosCurrent + " ^" + "BY" + Integer.toString(barWidth) + " ^FH\\ ^" + "B3" + (char) barType + "," + "N" + "," + Integer.toString(codeHeight) + "," + "N" + "," + "N" + " ^FD" + ZPLText + "^FS";
        mFormYPosCurrent += codeGeneratedOffset;
    }

    /**
     * Estimates the Code 39 length in dots, quiet zones on both sides included: each character
     * plus the start and stop characters takes 3 × ratio + 6 modules, with one gap module between
     * characters.
     */
    private int zplCalculateCode39DotLength(String text, int barWidth, int wideBarToNarrowBarRatio, int printerDPI){
        // whole thousandths of an inch per printer dot
        double milsPerDot = 1000 / printerDPI;

        int barWidthInt = (int)(barWidth * milsPerDot);

        // The quiet zone is the larger of 100 mils and 10 narrow bars.
        int quietZoneDots = 100;
        int calculatedQuietZoneDots = barWidthInt * 10;

        if(calculatedQuietZoneDots > quietZoneDots)
            quietZoneDots = calculatedQuietZoneDots;

        int charactersCount = text.length();
        int charactersPlusStartStopChars = charactersCount + 2;

        int modulesPerCharacter = (wideBarToNarrowBarRatio * 3) + 6;

        // Example with "ABC123" at 203 dpi, bar width 2 and ratio 3: 4 mils per dot, 8-mil bars, a
        // 100-mil quiet zone, and 8 × 15 modules + 7 gaps = 127, so 200 + 8 × 127 = 1216 mils,
        // which is 304 dots.
        int totalBarCodeLength = (quietZoneDots * 2) + barWidthInt * ((charactersPlusStartStopChars * modulesPerCharacter) + (charactersCount + 1));

        return (int)(totalBarCodeLength / milsPerDot);
    }

    /**
     * Draws a Code 128 barcode 100 dots tall in automatic mode, the final A of ^BC, with no
     * human-readable line. It picks orientation N or R and bar width 2 or 3 the same way as
     * zplCodeGenerationCode39BarCode, but with the Code 128 length estimate.
     */
    public void zplCodeGenerationCode128BarCode(String inputText) {
        int barWidth = 2;

        int totalBarCodeLength = (int) zplCalculateCode128DotLength(inputText, barWidth, mDotsPerInch);
        int barType = 78;

        if(totalBarCodeLength > mPrinterWidth)
            barType = 82;

        int codeGeneratedOffset = 140;

        if (barType == 82 || barType == 66){
            barWidth = 3;

            codeGeneratedOffset = (int) zplCalculateCode128DotLength(inputText, barWidth, mDotsPerInch);
        }

        String ZPLText = zplEscapeText(inputText);

        int codeHeight = 100;

        mZplCode += "^FO" + Integer.toString(mFormXPosCurrent) + "," + Integer.toString(mFormYPosCurrent) + " ^" + "BY" + Integer.toString(barWidth) + " ^FH\\ ^" + "BC" + (char) barType + "," + Integer.toString(codeHeight) + "," + "N" + "," + "N" + "," + "N" + "," + "A" + " ^FD" + ZPLText + "^FS";
        mFormYPosCurrent += codeGeneratedOffset;
    }

    /**
     * Estimates the Code 128 length in dots as 11 modules per character plus 35 for the fixed
     * parts, times the bar width in mils, then converted back to dots.
     */
    private int zplCalculateCode128DotLength(String text, int barWidth, int printerDPI){
        // whole thousandths of an inch per printer dot
        double milsPerDot = 1000 / printerDPI;

        int barWidthInt = (int)(barWidth * milsPerDot);

        double patternLength = 11;

        if (text.matches("^[A-Za-z0-9]+$")){
            patternLength = 11;
        }

        // Example with "ABC123" at 203 dpi and bar width 2: the text is alphanumeric, so (11 × 6 +
        // 35) × 8 = 808 mils, and 808 / 4 mils per dot = 202 dots. Any other character also
        // counts 11 per character.
        return (int) ((int)((patternLength * text.length() + 35.0) * barWidthInt) / milsPerDot);
    }

    /**
     * ^XZ closes the format opened in zplCodeGenerationInit; call it once, after the last drawing
     * helper.
     */
    public void zplCodeGenerationClose(){
        mZplCode +=  "^XZ\r\n";
    }

    /**
     * Returns the buffer as built so far; each generate method calls it after
     * zplCodeGenerationClose.
     */
    public String zplCodeGenerationOutput(){
        return mZplCode;
    }

    /**
     * Builds the Z-read report: a title with the user name when set, today's date, the transaction
     * and till sections, and the gratuity section only when the cached system info enables
     * gratuities. That system info is read without a null check here, so it must be present. The
     * date uses the default time zone, while the receipt date uses GMT.
     */
    public String generateZPLZRead(int printerWidth){
        mPrinterWidth = printerWidth;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

        zplCodeGenerationInit();

        if(username != null) {
            zplCodeGenerationCenteredLarge("Z-READ FOR USER: " + username);
        }else{
            zplCodeGenerationCenteredLarge("Z-READ");
        }

        zplCodeGenerationCenteredLarge("DATE: " + sdf.format(System.currentTimeMillis()) + "\n");

        zplCodeGenerationDrawLineThick();

        generateZPLZReportSectionWithHeader("Transaction Summary", transactionSummary, transactionTotal);
        generateZPLZReportSectionWithHeader("Till Summary", tillSummary, tillTotal);

        if (ZauiInventoryCache.getInstance().getSystemInfo().isGratuitiesEnabled()) {
            generateZPLZReportSectionWithHeader("Gratuity Summary", "Booking Id", "Total", gratuitySummary, gratuityTotal);
        }

        zplCodeGenerationClose();

        return zplCodeGenerationOutput();
    }

    /**
     * Uses Name and Total as the column headers.
     */
    private void generateZPLZReportSectionWithHeader(String sectionName, List<Map<String, String>>  sectionData, Map<String, String> sectionTotals){

        generateZPLZReportSectionWithHeader(sectionName,"Name", "Total", sectionData, sectionTotals);
    }

    /**
     * Prints a large centred section name, a left and right subheader, a thin rule, one line per
     * row map with its "name" and "total" values, a Total: line from sectionTotals, then one
     * spacer line. sectionData and sectionTotals must be non-null.
     */
    private void generateZPLZReportSectionWithHeader(String sectionName, String leftSubheader, String rightSubheader, List<Map<String, String>> sectionData, Map<String, String> sectionTotals){

        zplCodeGenerationCenteredLarge(sectionName);
        zplCodeGenerationLeftRightJustifiedNormal(leftSubheader, rightSubheader);
        zplCodeGenerationDrawLineThin();
        for(Map<String,String> data : sectionData){
            zplCodeGenerationLeftRightJustifiedNormal(data.get("name"), data.get("total"));
        }
        zplCodeGenerationLeftRightJustifiedNormal("Total:", sectionTotals.get("total"));
        zplCodeGenerationLeftJustifiedNormal(" \n");
    }

    /**
     * Prints one block per ticket of every activity, in list order: company details, booking
     * number and guest, activity name and time, optional expiry and pickup lines, the pax type
     * label, a barcode, optional label and category text, and a closing thin rule. It does not set
     * mDotsPerInch, so Code 39 and Code 128 tickets need it set already, as generateZPLCode does.
     */
    public String generateZPLTicket(int printerWidth){
        mPrinterWidth = printerWidth;

        zplCodeGenerationInit();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CANADA);

        for(ZauiCartActivity activity : mActivities) {
            for (ZauiActivityTicket ticket : activity.getTicketArray()) {
                zplCodeGenerationTitleText(ticket.getCompanyName());
                zplCodeGenerationCentreJustifiedNormal(ticket.getCompanyCityAndProvince());
                zplCodeGenerationCentreJustifiedNormal(ticket.getCompanyPhone());
                zplCodeGenerationCentreJustifiedNormal(ticket.getCompanyWebsite());
                zplCodeGenerationLeftJustifiedNormal("BOOKING #:" + ticket.getBookingNumber(), 19);

                zplCodeGenerationLeftJustifiedNormal("GUEST NAME: " + ticket.getCustomerName() + "\n", 19);
                zplCodeGenerationLeftJustifiedNormal("\n");

                zplCodeGenerationCenteredLarge(ticket.getActivityName());
                zplCodeGenerationLeftJustifiedNormal(ticket.getActivityDate() + " " + ticket.getActivityTime(), 19);

                // Free-sell activities get an expiry line; the flag is compared with the text
                // "true".
                if (activity.getIsFreeSell() != null && activity.getIsFreeSell().equals("true") ){

                    zplCodeGenerationLeftJustifiedNormal(" \n");

                    if ( activity.getTicketExpiry() != null && !activity.getTicketExpiry().equals("") ) {

                        // The expiry is a number of days parsed with parseLong, so non-numeric
                        // text throws; the date printed is that many days after the moment of
                        // printing, as yyyy-MM-dd in the default time zone, so 30 prints the date
                        // 30 days from now.
                        long expiryInDays = Long.parseLong(activity.getTicketExpiry());
                        long expiryInMills = TimeUnit.DAYS.toMillis(expiryInDays);
                        long currentTime = System.currentTimeMillis();
                        long expiryTime = currentTime + (expiryInMills);

                        zplCodeGenerationLeftJustifiedNormal("EXPIRES: " + sdf.format(expiryTime) + "\n");
                    }
                }
                if (ticket.getPickupLocationTime() != null && !ticket.getPickupLocationTime().equals("")) {
                    zplCodeGenerationLeftJustifiedNormal("\n");
                    zplCodeGenerationLeftJustifiedNormal("Pickup: " + ticket.getPickupLocationTime() + "\n");
                }

                zplCodeGenerationLeftJustifiedNormal("\n");
                zplCodeGenerationLeftJustifiedNormal("\n");
                zplCodeGenerationLeftJustifiedNormal(ticket.getPaxTypeLabel(), 19);

                // The type is matched exactly against lowercase qrcode, code39 and code128; any
                // other value prints no barcode, and the type must be non-null.
                if (ticket.getBarCodeType().equals("qrcode")) {
                    zplCodeGenerationQRBarCode(ticket.getBarCodeString());
                } else if (ticket.getBarCodeType().equals("code39")) {
                    zplCodeGenerationCode39BarCode(ticket.getBarCodeString());
                } else if (ticket.getBarCodeType().equals("code128")) {
                    zplCodeGenerationCode128BarCode(ticket.getBarCodeString());
                }

                if ( ticket.getBarCodeLabel() != null && !ticket.getBarCodeLabel().equals("") ) {
                    zplCodeGenerationLeftJustifiedNormal(ticket.getBarCodeLabel());
                }

                zplCodeGenerationLeftJustifiedNormal("\n");

                if (ticket.getCustomCategoryText() != null && !ticket.getCustomCategoryText().equals("") ) {
                    zplCodeGenerationLeftJustifiedNormal(ticket.getCustomCategoryText());
                }

                zplCodeGenerationLeftJustifiedNormal("\n");
                zplCodeGenerationDrawLineThin();
            }
        }

        zplCodeGenerationClose();

        return zplCodeGenerationOutput();
    }

    /**
     * Sets width and dots per inch, then ZRead == 1 builds the Z-read and takes precedence over
     * ticketing == 1, which builds tickets; any other values build the sales receipt below:
     * header, booking and guest lines, items, totals, payments, thank-you text and signature line.
     */
    public String generateZPLCode(int printerWidth, int printerDPI, int ticketing, int ZRead){
        mPrinterWidth = printerWidth;
        mDotsPerInch = printerDPI;

        if(ZRead == 1){
            return generateZPLZRead(printerWidth);
        }

        if(ticketing == 1){
            return generateZPLTicket(printerWidth);
        }

        zplCodeGenerationInit();

        zplCodeGenerationCenteredLarge(companyName);
        zplCodeGenerationCentreJustifiedNormal(companyCityAndProvince);
        zplCodeGenerationCentreJustifiedNormal(companyPhone);
        zplCodeGenerationCentreJustifiedNormal(companyWebsite);

        zplCodeGenerationDrawLineThick();

        zplCodeGenerationLeftJustifiedNormal("BOOKING #:" + bookingReference);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
        // The receipt date and time are printed in GMT.
        sdf.setTimeZone(DesugarTimeZone.getTimeZone("GMT"));


        zplCodeGenerationLeftJustifiedNormal("DATE #:" + sdf.format(System.currentTimeMillis()));
        zplCodeGenerationLeftJustifiedNormal("Guest Name: " + customerName);

        zplCodeGenerationDrawLineThick();

        zplCodeGenerationLeftRightJustifiedNormal("Item", "Amount");

        zplCodeGenerationDrawLineThin();

        // Each activity is a description with its total on the right, then its passengers line and
        // a thin rule.
        for(ZauiCartActivity activity: mActivities){
            zplCodeGenerationLeftWrappedRightJustifiedNormal(activity.getName(), activity.getTotalCost());
            zplCodeGenerationLeftJustifiedNormal(activity.getPassengersAsString());
            zplCodeGenerationDrawLineThin();
        }

        for(ZauiCartProduct product: mProducts){
            zplCodeGenerationLeftJustifiedNormal(product.getName());
            zplCodeGenerationLeftRightJustifiedNormal(product.getQuantity() + "(qty)", product.getTotal());
            zplCodeGenerationDrawLineThin();
        }

        zplCodeGenerationLeftRightJustifiedNormal("Subtotal:", amountSubTotal);
        zplCodeGenerationLeftRightJustifiedNormal("Taxes:", amountTaxes);
        zplCodeGenerationLeftRightJustifiedNormal("Fees:", amountFees);
        zplCodeGenerationLeftRightJustifiedNormal("Total:", amountTotal);

        zplCodeGenerationDrawLineThick();

        List<ZauiCartTransaction> realTransactionDetails = new ArrayList<>();

        // pay-later transactions are left off the receipt
        for (ZauiCartTransaction details : transactionDetails) {
            // getTransactionMethod holds an integer as text; parseInt throws on anything else.
            if (Integer.parseInt(details.getTransactionMethod()) != Definitions.kPaymentMethodOverridePayLater) {
                realTransactionDetails.add(details);
            }
        }

        // When no payments remain after the filter, the whole payment section, header and closing
        // rule included, is left out.
        if(realTransactionDetails.size() > 0) {
            zplCodeGenerationLeftRightJustifiedNormal("Transaction", "Amount");

            zplCodeGenerationDrawLineThin();

            for (ZauiCartTransaction details : realTransactionDetails) {
                zplCodeGenerationLeftRightJustifiedNormal(details.getTransactionName(), details.getTransactionAmount());
                // card details for card payments
                if (Integer.parseInt(details.getTransactionMethod()) == Definitions.kPaymentMethodCreditCard) {
                    zplCodeGenerationLeftRightJustifiedNormal("Card Type", details.getCardType());
                    zplCodeGenerationLeftRightJustifiedNormal("Card Number", details.getRedactedCardNumber());
                    zplCodeGenerationCentreJustifiedNormal(details.getCcResponseMessage());
                    zplCodeGenerationLeftRightJustifiedNormal("Ref", details.getPnrefNum());
                }
                zplCodeGenerationDrawLineThin();
            }

            zplCodeGenerationDrawLineThick();
        }

        zplCodeGenerationLeftJustifiedNormal(thankYouText);
        // Four spacer lines after the thank-you text leave 160 dots of blank space above the
        // signature rule.
        zplCodeGenerationLeftJustifiedNormal("\n");
        zplCodeGenerationLeftJustifiedNormal("\n");
        zplCodeGenerationLeftJustifiedNormal("\n");
        zplCodeGenerationLeftJustifiedNormal("\n");

        zplCodeGenerationDrawLineThin();

        zplCodeGenerationLeftJustifiedNormal(signatureText);
        zplCodeGenerationClose();

        return zplCodeGenerationOutput();
    }

    /**
     * After a generate call this is the label length in dots, from the 100-dot start through the
     * last line drawn; zplCodeGenerationInit resets it to 100.
     */
    public int getGeneratedZPLCodeLabelHeight(){
        return mFormYPosCurrent;
    }

    /**
     * Returns a new receipt holding the given report data for the Z-read layout; this instance is
     * left unchanged, and the lists and maps are stored as references, not copied.
     */
    public ZebraPrinterReceipt generateZebraReceiptFromZReportItems(List<Map<String, String>> transactionSummary,
                                                                    Map<String, String> transactionTotal,
                                                                    List<Map<String, String>> tillSummary,
                                                                    Map<String, String> tillTotal,
                                                                    List<Map<String, String>> gratuitySummary,
                                                                    Map<String, String> gratuityTotal,
                                                                    List<ZauiCartTransaction> transactionDetails,
                                                                    List<String> headers,
                                                                    List<String> leaves,
                                                                    String username){
        ZebraPrinterReceipt receipt = new ZebraPrinterReceipt();
        receipt.transactionSummary = transactionSummary;
        receipt.transactionTotal = transactionTotal;
        receipt.tillSummary = tillSummary;
        receipt.tillTotal = tillTotal;
        receipt.gratuitySummary = gratuitySummary;
        receipt.gratuityTotal = gratuityTotal;
        receipt.transactionDetails = transactionDetails;
        receipt.username = username;

        return receipt;
    }

    /**
     * Returns a new receipt filled from the cart, or null for a null cart; this instance is left
     * unchanged. Company details come from the cached system info when it is present, otherwise
     * those fields stay empty.
     */
    public ZebraPrinterReceipt generateZebraReceiptFromCart(ZauiCartIdCache cart){

        if(cart == null)
            return null;

        ZebraPrinterReceipt receipt = new ZebraPrinterReceipt();

        final ZauiInventoryCache inventoryCache = ZauiInventoryCache.getInstance();

        if ( inventoryCache.getSystemInfo() != null) {

            receipt.companyName = inventoryCache.getSystemInfo().getCompanyName();
            receipt.companyPhone = inventoryCache.getSystemInfo().getCompanyTelephoneNumber();
            receipt.companyWebsite = inventoryCache.getSystemInfo().getCompanyWebsite();
            receipt.companyCityAndProvince = inventoryCache.getSystemInfo().getCompanyCityAndProvince();
            receipt.currency = inventoryCache.getSystemInfo().getCurrencySymbol();
        }

        ZauiCartCustomerDetails customerDetails = cart.getCustomerDetails();

        // The guest name is set only when both first and last names are non-empty; otherwise it
        // stays empty.
        if(customerDetails != null) {
            if (customerDetails.getCustomerFirstName() != null && customerDetails.getCustomerFirstName().length() > 0 && customerDetails.getCustomerLastName() != null && customerDetails.getCustomerLastName().length() > 0)
                receipt.customerName = customerDetails.getCustomerFirstName() + " " + customerDetails.getCustomerLastName();
        }

        List<ZauiCartActivity> activitiesList = cart.getActivityArray();
        List<ZauiCartProduct> productList = cart.getProductArray();

        for(ZauiCartActivity activity: activitiesList){
            receipt.addActivity(activity);
        }

        for(ZauiCartProduct product: productList){
            receipt.addProduct(product);
        }

        ZauiCartTotals totals = cart.getTotals();
        // Without totals the booking reference and all amounts stay empty strings.
        if(totals != null){
            // use the totals' booking number when set, otherwise the transaction result's booking id
            if (totals.getBookingNumber() != null && !totals.getBookingNumber().equals("0")) {
                receipt.bookingReference = totals.getBookingNumber();
            } else {
                receipt.bookingReference = cart.getTransactionResult().getBookingId();
            }

            receipt.bookingDate = "";
            receipt.amountSubTotal = totals.getTotal();
            receipt.amountTaxes = totals.getTax();
            receipt.amountFees = totals.getActivitySurplusFees();
            receipt.amountTotal = totals.getTotalIncludingTax();
        }

        receipt.transactionDetails = cart.getTransactionArray();

        receipt.thankYouText = "THANK YOU FOR YOUR BUSINESS";
        receipt.signatureText = "SIGNATURE";

        return receipt;
    }

    /**
     * Returns a new receipt whose single activity carries all the given tickets in order, so
     * generateZPLTicket prints one block per ticket; this instance is left unchanged.
     */
    public ZebraPrinterReceipt generateZebraReceiptFromActivityTickets(List<ZauiActivityTicket> activityTickets){
        ZebraPrinterReceipt receipt = new ZebraPrinterReceipt();

        ZauiCartActivity cartActivity = new ZauiCartActivity();

        for (ZauiActivityTicket ticket: activityTickets ) {
            cartActivity.getTicketArray().add(ticket);
        }

        receipt.thankYouText = "THANK YOU FOR YOUR BUSINESS";
        receipt.signatureText = "SIGNATURE";

        receipt.addActivity(cartActivity);

        return receipt;
    }
}

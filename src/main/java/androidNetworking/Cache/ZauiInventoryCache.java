/*
 * Keeps one shared, in-memory copy of inventory data: a category list per item type, the supported
 * payment methods, and system info. Data is stored in three levels. updateCategory stores whole
 * category lists. updateSubItemsForCategoryId attaches sub-item lists to a category. The activity,
 * package and product update methods attach detail objects to entries inside those sub-item lists.
 * Each update silently does nothing when the level above it is missing, so the calls must come in
 * that order. The getters walk the same nesting to read data back, all through the instance from
 * getInstance.
 */
package androidNetworking.Cache;

import androidNetworking.ZauiTypes.Definitions;
import androidNetworking.ZauiTypes.ZauiActivity;
import androidNetworking.ZauiTypes.ZauiActivityDetail;
import androidNetworking.ZauiTypes.ZauiCategory;
import androidNetworking.ZauiTypes.ZauiPackage;
import androidNetworking.ZauiTypes.ZauiPackageDetail;
import androidNetworking.ZauiTypes.ZauiPaymentMethod;
import androidNetworking.ZauiTypes.ZauiPaymentMethodSurcharge;
import androidNetworking.ZauiTypes.ZauiProduct;
import androidNetworking.ZauiTypes.ZauiProductDetail;
import androidNetworking.ZauiTypes.ZauiSystemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZauiInventoryCache
{
    /**
     * Created on the first getInstance call and then reused; emptyCache clears its data but keeps
     * the object.
     */
    private static ZauiInventoryCache instance;
    /**
     * One slot per ZapiItemType, indexed by the enum's ordinal; a null slot means nothing is
     * stored for that type. The constructor fixes the size, so only ordinals below
     * ZapiItemTypeTotalNum can be set or read.
     */
    private List<List<ZauiCategory>> itemCategoryArrayOfArray;
    /**
     * Null until setSupportedPaymentTypes is called and again after emptyCache; the payment
     * lookups treat null as having no methods.
     */
    private List<ZauiPaymentMethod> supportedPaymentTypes;
    /**
     * Replaced only through setSystemInfo; emptyCache leaves it untouched.
     */
    private ZauiSystemInfo systemInfo;

    private ZauiInventoryCache()
    {
        // The ordinal of ZapiItemTypeTotalNum is the slot count, so each constant declared before
        // it gets a slot and that constant itself does not.
        int count = Definitions.ZapiItemType.ZapiItemTypeTotalNum.ordinal();
        itemCategoryArrayOfArray = new ArrayList<List<ZauiCategory>>();
        for ( int i = 0; i < count; i++ )
        {
            // Slots are filled with null in advance because updateCategory uses set, which throws
            // IndexOutOfBoundsException for an index that does not exist yet.
            itemCategoryArrayOfArray.add( i, null );
        }
        supportedPaymentTypes = null;
    }

    public static ZauiInventoryCache getInstance()
    {
        if ( instance == null )
        {
            instance = new ZauiInventoryCache();
        }
        return instance;
    }

    public void emptyCache()
    {
        // Nulls each slot instead of clearing the list, which keeps its size so later set calls by
        // ordinal still work.
        for ( int i = 0; i < Definitions.ZapiItemType.ZapiItemTypeTotalNum.ordinal(); i++ )
        {
            itemCategoryArrayOfArray.set( i, null );
        }
        supportedPaymentTypes = null;
    }

    public void updateCategory( Definitions.ZapiItemType type, List<ZauiCategory> categoryArray )
    {
        // Stores the caller's list reference as is, so pruning in getCategoryArray and sub-item
        // updates change that same list object; passing null marks the type as empty.
        itemCategoryArrayOfArray.set( type.ordinal(), categoryArray );
    }

    public List<ZauiCategory> getCategoryArray( Definitions.ZapiItemType type )
    {
        List<ZauiCategory> categoryArray;

        // Returns the stored list itself, after permanently removing in place every category whose
        // activity count is zero or negative.
        categoryArray = itemCategoryArrayOfArray.get( type.ordinal() );
        if ( categoryArray != null )
        {
            for ( int i = 0; i < categoryArray.size(); i++ )
            {
                // The count is held as a string; a value that is not a plain integer makes
                // parseInt throw NumberFormatException and ends the call.
                int number = Integer.parseInt( categoryArray.get( i ).getNumberOfActivities() );
                if ( number <= 0 )
                {
                    categoryArray.remove( i );
                    // Stepping back re-tests the element that shifted into this index. With counts
                    // 3, 0, 0, 2, removing index 1 moves the second 0 into index 1, and i-- makes
                    // the loop check index 1 again.
                    i--;
                }
            }
        }
        return categoryArray;
    }

    public void updateSubItemsForCategoryId( Definitions.ZapiItemType type, String categoryId, List<Object> subItems )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( type.ordinal() );
        if ( categories == null )
        {
            return;
        }
        // Every category with a matching id receives the same list object, so duplicate ids end up
        // sharing it.
        for ( ZauiCategory category : categories )
        {
            if ( category.getCategoryId().equals( categoryId ) )
            {
                category.setSubItemArray( subItems );
            }
        }
    }

    public List<Object> getSubItemsArrayForCategoryId( Definitions.ZapiItemType type, String categoryId )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( type.ordinal() );
        if ( categories == null )
        {
            return null;
        }

        // Returns the first match's sub-items; null covers both an unknown category id and a match
        // whose sub-items were never set.
        for ( ZauiCategory category : categories )
        {
            if ( category.getCategoryId().equals( categoryId ) )
            {
                return category.getSubItemArray();
            }
        }
        return null;
    }

    /**
     * Sets the detail on each activity with the given id inside the given activity category. It
     * does nothing if no activity categories are stored or that category has no sub-items yet.
     */
    public void updateActivitySubItem( String categoryId, String activityId, ZauiActivityDetail activityDetail )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypeActivity.ordinal() );
        if ( categories == null )
        {
            return;
        }
        for ( ZauiCategory category : categories )
        {
            if ( !( category.getCategoryId().equals( categoryId ) ) )
            {
                continue;
            }

            List<Object> packageSubItems = category.getSubItemArray();
            if ( packageSubItems == null )
            {
                // Returning here means that, once the first matching category lacks sub-items,
                // later categories with the same id are never visited.
                return;
            }

            // The sub-item list is read as activities through an unchecked cast; an element of
            // another type throws ClassCastException when the loop reaches it.
            for ( ZauiActivity zauiActivity : ( List<ZauiActivity> ) ( List<?> ) ( packageSubItems ) )
            {
                if ( zauiActivity.getActivityId().equals( activityId ) )
                {
                    zauiActivity.setActivityDetail( activityDetail );
                }
            }
        }
    }

    /**
     * With a non-empty categoryId, only matching categories are searched; otherwise every activity
     * category is. The first matching activity's detail is returned, or null when nothing matches
     * or no detail was set.
     */
    public ZauiActivityDetail getActivitySubItem( String categoryId, String activityId )
    {
        ZauiActivityDetail activityDetail = null;

        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypeActivity.ordinal() );
        if ( ( categoryId != null ) && ( categoryId.length() > 0 ) )
        {
            if ( categories != null )
            {
                for ( ZauiCategory category : categories )
                {
                    if ( category.getCategoryId().equals( categoryId ) )
                    {
                        List<Object> packageSubItems = category.getSubItemArray();
                        if ( packageSubItems == null )
                        {
                            // Unlike the update method, a matching category without sub-items is
                            // skipped and the search goes on.
                            continue;
                        }

                        for ( ZauiActivity zauiActivity : ( List<ZauiActivity> ) ( List<?> ) ( packageSubItems ) )
                        {
                            if ( zauiActivity.getActivityId().equals( activityId ) )
                            {
                                activityDetail = zauiActivity.getActivityDetail();
                                return activityDetail;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // A null or empty categoryId falls through to the overload that scans every category
            // in stored order.
            return ( getActivitySubItem( activityId ) );
        }
        return activityDetail;
    }

    /**
     * Categories are checked in stored order, so when two hold the same activity id, the first
     * one's detail is returned.
     */
    private ZauiActivityDetail getActivitySubItem( String activityId )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypeActivity.ordinal() );
        if ( categories == null )
        {
            return null;
        }
        for ( ZauiCategory category : categories )
        {
            List<Object> packageSubItems = category.getSubItemArray();
            if ( packageSubItems == null )
            {
                continue;
            }
            for ( ZauiActivity zauiActivity : ( List<ZauiActivity> ) ( List<?> ) ( packageSubItems ) )
            {
                if ( zauiActivity.getActivityId().equals( activityId ) )
                {
                    return zauiActivity.getActivityDetail();
                }
            }
        }
        return null;
    }

    /**
     * Same flow as updateActivitySubItem, applied to the package slot and ZauiPackage elements,
     * including the early return.
     */
    public void updatePackageSubItem( String categoryId, String packageId, ZauiPackageDetail packageDetail )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypePackage.ordinal() );
        if ( categories == null )
        {
            return;
        }
        for ( ZauiCategory category : categories )
        {
            if ( !( category.getCategoryId().equals( categoryId ) ) )
            {
                continue;
            }

            List<Object> packageSubItems = category.getSubItemArray();
            if ( packageSubItems == null )
            {
                return;
            }

            for ( ZauiPackage zauiPackage : ( List<ZauiPackage> ) ( List<?> ) ( packageSubItems ) )
            {
                if ( zauiPackage.getPackageId().equals( packageId ) )
                {
                    zauiPackage.setPackageDetail( packageDetail );
                }
            }
        }
    }

    /**
     * Same selection as getActivitySubItem: scoped to one category when categoryId is non-empty,
     * otherwise a scan of all package categories.
     */
    public ZauiPackageDetail getPackageSubItem( String categoryId, String packageId )
    {
        ZauiPackageDetail packageDetail = null;

        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypePackage.ordinal() );
        if ( ( categoryId != null ) && ( categoryId.length() > 0 ) )
        {
            if ( categories != null )
            {
                for ( ZauiCategory category : categories )
                {
                    if ( category.getCategoryId().equals( categoryId ) )
                    {
                        List<Object> packageSubItems = category.getSubItemArray();
                        if ( packageSubItems == null )
                        {
                            continue;
                        }
                        for ( ZauiPackage zauiPackage : ( List<ZauiPackage> ) ( List<?> ) ( packageSubItems ) )
                        {
                            if ( zauiPackage.getPackageId().equals( packageId ) )
                            {
                                packageDetail = zauiPackage.getPackageDetail();
                                return packageDetail;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            return ( getPackageSubItem( packageId ) );
        }
        return packageDetail;
    }

    private ZauiPackageDetail getPackageSubItem( String packageId )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypePackage.ordinal() );
        if ( categories == null )
        {
            return null;
        }

        for ( ZauiCategory category : categories )
        {
            List<Object> packageSubItems = category.getSubItemArray();
            if ( packageSubItems == null )
            {
                continue;
            }

            for ( ZauiPackage zauiPackage : ( List<ZauiPackage> ) ( List<?> ) ( packageSubItems ) )
            {
                if ( zauiPackage.getPackageId().equals( packageId ) )
                {
                    return zauiPackage.getPackageDetail();
                }
            }
        }
        return null;
    }

    /**
     * Same flow as updateActivitySubItem, applied to the product slot and ZauiProduct elements.
     */
    public void updateProductSubItem( String categoryId, String productId, ZauiProductDetail productDetail )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypeProduct.ordinal() );
        if ( categories == null )
        {
            return;
        }
        for ( ZauiCategory category : categories )
        {
            if ( !( category.getCategoryId().equals( categoryId ) ) )
            {
                continue;
            }

            List<Object> packageSubItems = category.getSubItemArray();
            if ( packageSubItems == null )
            {
                return;
            }

            for ( ZauiProduct zauiProduct : ( List<ZauiProduct> ) ( List<?> ) ( packageSubItems ) )
            {
                if ( zauiProduct.getProductId().equals( productId ) )
                {
                    zauiProduct.setProductDetail( productDetail );
                }
            }
        }
    }

    /**
     * Same selection as getActivitySubItem, over the product slot, with the all-category overload
     * as fallback.
     */
    public ZauiProductDetail getProductSubItem( String categoryId, String productId )
    {
        ZauiProductDetail zauiProductDetail = null;

        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypeProduct.ordinal() );
        if ( ( categoryId != null ) && ( categoryId.length() > 0 ) )
        {
            if ( categories != null )
            {
                for ( ZauiCategory category : categories )
                {
                    if ( category.getCategoryId().equals( categoryId ) )
                    {
                        List<Object> packageSubItems = category.getSubItemArray();
                        if ( packageSubItems == null )
                        {
                            continue;
                        }

                        for ( ZauiProduct zauiProduct : ( List<ZauiProduct> ) ( List<?> ) ( packageSubItems ) )
                        {
                            if ( zauiProduct.getProductId().equals( productId ) )
                            {
                                zauiProductDetail = zauiProduct.getProductDetail();
                                return zauiProductDetail;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            return ( getProductSubItem( productId ) );
        }
        return zauiProductDetail;
    }

    /**
     * Public, unlike the activity and package overloads, so callers can search all product
     * categories directly; the first match in stored order wins.
     */
    public ZauiProductDetail getProductSubItem( String productId )
    {
        List<ZauiCategory> categories;
        categories = itemCategoryArrayOfArray.get( Definitions.ZapiItemType.ZapiItemTypeProduct.ordinal() );
        if ( categories == null )
        {
            return null;
        }

        for ( ZauiCategory category : categories )
        {
            List<Object> packageSubItems = category.getSubItemArray();
            if ( packageSubItems == null )
            {
                continue;
            }

            for ( ZauiProduct zauiProduct : ( List<ZauiProduct> ) ( List<?> ) ( packageSubItems ) )
            {
                if ( zauiProduct.getProductId().equals( productId ) )
                {
                    return zauiProduct.getProductDetail();
                }
            }
        }
        return null;
    }

    // Payment methods
    public void setSupportedPaymentTypes( List<ZauiPaymentMethod> paymentTypes )
    {
        // Keeps the caller's list reference; the payment lookups read that list later.
        supportedPaymentTypes = paymentTypes;
    }

    public List<ZauiPaymentMethod> getSupportedPaymentTypes()
    {
        return supportedPaymentTypes;
    }

    /**
     * Gives the display label of the first method whose system value matches: the override label
     * when it is non-null and non-empty, else the base label. Label "Cash" with override ""
     * returns "Cash"; with override "Till" it returns "Till". The result is null when systemValue
     * is null or empty, no methods are stored, or nothing matches.
     */
    public String getPaymentMethodName( String systemValue )
    {
        if ( ( systemValue != null ) && ( systemValue.length() > 0 ) )
        {
            if ( supportedPaymentTypes != null )
            {
                for ( ZauiPaymentMethod paymentMethod : supportedPaymentTypes )
                {
                    if ( paymentMethod.getSystemValue().equals( systemValue ) )
                    {
                        String labelValue = paymentMethod.getLabelValue();
                        String overrideLabel = paymentMethod.getOverrideLabelValue();

                        if ( ( overrideLabel != null ) && !( overrideLabel.equals( "" ) ) )
                        {
                            labelValue = overrideLabel;
                        }
                        return labelValue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getPaymentMethodName, returning the first match's surcharge details as
     * stored. A null or empty systemValue, a missing list or no match gives null.
     */
    public ZauiPaymentMethodSurcharge getSurcharge( String systemValue )
    {
        if ( ( systemValue != null ) && ( systemValue.length() > 0 ) )
        {
            if ( supportedPaymentTypes != null )
            {
                for ( ZauiPaymentMethod paymentMethod : supportedPaymentTypes )
                {
                    if ( paymentMethod.getSystemValue().equals( systemValue ) )
                    {
                        return paymentMethod.getSurchargeDetails();
                    }
                }
            }
        }
        return null;
    }

    // system info
    public ZauiSystemInfo getSystemInfo()
    {
        return systemInfo;
    }

    public void setSystemInfo( ZauiSystemInfo zauiSystemInfo )
    {
        systemInfo = zauiSystemInfo;
    }

    public enum LocationType
    {
        LocationTypeDropOff, LocationTypePickUp, LocationTypeNone
    }
}

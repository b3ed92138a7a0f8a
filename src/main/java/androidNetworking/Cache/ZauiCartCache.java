/*
 * Process-wide registry of per-cart caches looked up by cart id, plus the id of the cart currently
 * in use. getCartIdCache is get-or-create: a miss appends a new entry. Because of this,
 * setCurrentCartId, getCurrentCartIdCache and createNewCartIdCache each ensure an entry exists for
 * the id they handle. Entries stay in insertion order in a list that is searched linearly.
 */
package androidNetworking.Cache;

import java.util.ArrayList;
import java.util.List;

public class ZauiCartCache {
    private static ZauiCartCache instance = null;
    private List<ZauiCartIdCache> cartIdCacheArray = new ArrayList<>();
    private String currentCartId = null;

    private ZauiCartCache() {
    }

    /**
     * Created on the first call, then shared by every caller.
     */
    public static ZauiCartCache getInstance() {
        if (instance == null) {
            instance = new ZauiCartCache();
        }
        return instance;
    }

    /**
     * Clears the entries but keeps currentCartId, so a later getCurrentCartIdCache recreates an
     * empty entry for that id.
     */
    public void emptyCartCache() {
        cartIdCacheArray.clear();
    }

    public ZauiCartIdCache getCartIdCache(String cartId) {
        ZauiCartIdCache retval = null;
        // A null or empty id finds and creates nothing, and null is returned.
        if (cartId != null && cartId.length() > 0) {
            for (ZauiCartIdCache idCache : cartIdCacheArray) {
                if (idCache.getCartId().equals(cartId)) {
                    retval = idCache;
                    break;
                }
            }
            if (retval == null) {
                retval = new ZauiCartIdCache();
                retval.setCartId(cartId);
                cartIdCacheArray.add(retval);
            }
        }
        return retval;
    }

    public ZauiCartIdCache getCurrentCartIdCache() {
        return getCartIdCache(currentCartId);
    }

    public String getCurrentCartId() {
        return currentCartId;
    }

    public void setCurrentCartId(String aCurrentCartId) {
        this.currentCartId = aCurrentCartId;
        // create cache entry - via getCartIdCache if it has not already been created
        getCartIdCache(aCurrentCartId);
    }

    public int getNumberOfCartIds() {
        return cartIdCacheArray.size();
    }

    public ZauiCartIdCache getCartIdCacheForIndex(int i) {
        if (i >= cartIdCacheArray.size()) {
            return null;
        } else {
            return cartIdCacheArray.get(i);
        }
    }

    public void createNewCartIdCache(String aCartId, String aCartCreationTimeStamp, String aCartLastModifiedTimeStamp, String aModifyBookingNumber) {
        // Needs a non-empty id; otherwise getCartIdCache returns null and the next call fails. An
        // existing entry for the id is reused and overwritten, with its notes reset to null.
        ZauiCartIdCache cartIdCache = getCartIdCache(aCartId);

        cartIdCache.setCartCreationTimeStamp(aCartCreationTimeStamp);
        cartIdCache.setCartLastModifiedTimeStamp(aCartLastModifiedTimeStamp);
        cartIdCache.setModifyBookingNumber(aModifyBookingNumber);
        this.currentCartId = aCartId;
        cartIdCache.setCartNotes(null);
    }

    public void removeCartIdCacheForIndex(int i) {
        if (i < cartIdCacheArray.size()) {
            cartIdCacheArray.remove(i);
        }
    }

    public void removeCartIdCache(String aCartId) {
        if (aCartId != null && aCartId.length() > 0) {
            // When the current cart is being removed, the first listed entry becomes current; it
            // is chosen before the removal happens.
            if (aCartId.equals(currentCartId)) {
                if (!cartIdCacheArray.isEmpty()) {
                    currentCartId = cartIdCacheArray.get(0).getCartId();
                }
            }
            for (ZauiCartIdCache idCache : cartIdCacheArray) {
                if (idCache.getCartId().equals(aCartId)) {
                    // Breaking right after the remove keeps the for-each loop from using its
                    // iterator again, which would throw ConcurrentModificationException.
                    cartIdCacheArray.remove(idCache);
                    break;
                }
            }
        }
    }
}

package androidNetworking.ZauiTypes.Upcoming;

import androidNetworking.ZauiTypes.ZauiCategory;

/**
 * Category of an upcoming activity. Only its id and name are sent, so it is a ZauiCategory.
 */
public class ZauiUpcomingCatagory extends ZauiCategory {
}

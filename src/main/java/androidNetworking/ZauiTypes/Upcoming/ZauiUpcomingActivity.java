/*
 * Wraps a single ZauiUpComingActivityElement, not a list, behind a plain setter and getter.
 */
package androidNetworking.ZauiTypes.Upcoming;

public class ZauiUpcomingActivity {
    private ZauiUpComingActivityElement activity;

    public void setActivity(ZauiUpComingActivityElement activity) {
         this.activity = activity;
     }
    public ZauiUpComingActivityElement getActivity() { return this.activity; }
}

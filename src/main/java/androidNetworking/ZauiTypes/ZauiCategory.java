package androidNetworking.ZauiTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity, package or product category. numberOfActivities holds the server's count of
 * activities, packages or products as text. subItemArray holds the category's ZauiActivity,
 * ZauiPackage or ZauiProduct objects and stays null until they are loaded. activity lists the
 * activities sent with an activity category and starts empty. open tells whether the category's
 * row is expanded.
 */
public class ZauiCategory {

    private String categoryId;
    private String categoryName;
    private String numberOfActivities;
    private List<Object> subItemArray;
    private List<SubActivities> activity;
    private boolean open;

    public ZauiCategory() {
        this.activity = new ArrayList<>();
    }

    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

    public String getNumberOfActivities() { return numberOfActivities; }
    public void setNumberOfActivities(String numberOfActivities) { this.numberOfActivities = numberOfActivities; }

    public List<Object> getSubItemArray() { return subItemArray; }
    public void setSubItemArray(List<Object> subItemArray) { this.subItemArray = subItemArray; }

    public List<SubActivities> getActivity() { return activity; }
    public void setActivity(List<SubActivities> activity) { this.activity = activity; }

    public boolean isOpen() { return open; }
    public void setOpen(boolean open) { this.open = open; }
}

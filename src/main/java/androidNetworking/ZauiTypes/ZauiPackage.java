package androidNetworking.ZauiTypes;

/**
 * One package of a package category: its id and name, and its detail once that has been fetched.
 */
public class ZauiPackage {

    private String packageId;
    private String packageName;
    private ZauiPackageDetail packageDetail;

    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public ZauiPackageDetail getPackageDetail() { return packageDetail; }
    public void setPackageDetail(ZauiPackageDetail packageDetail) { this.packageDetail = packageDetail; }
}

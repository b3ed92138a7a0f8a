/*
 * Single success callback receiving the id of a newly added equipment tag.
 */
package androidNetworking.Delegates;

public interface AddNewEquipmentTagDelegate extends NetworkManagerDelegate
{
    void addNewEquipmentTagSuccess(String tagId);
}

/*
 * Declares an empty class with no fields or methods.
 */
package androidNetworking.ZauiTypes;

public class FunActivities {
}

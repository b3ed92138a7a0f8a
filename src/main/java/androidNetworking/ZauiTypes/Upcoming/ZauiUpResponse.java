package androidNetworking.ZauiTypes.Upcoming;

/**
 * The response element of an upcoming-activities reply. Its fields are those of ZauiUpComing, so
 * it is that type under the name ZauiUpComing.Root uses.
 */
public class ZauiUpResponse extends ZauiUpComing {
}

package androidNetworking.Cache;

/**
 * The notes the user wrote on a cart.
 */
public class ZauiCartNotes {

    private String notes;

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
}

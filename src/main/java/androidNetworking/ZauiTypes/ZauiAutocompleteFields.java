package androidNetworking.ZauiTypes;

/**
 * Labels the server sets for the customer-details form fields. Each is null when the server sent
 * none, and the form then uses its own label.
 */
public class ZauiAutocompleteFields {

    private String firstName;
    private String lastName;
    private String mobile;
    private String email;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
}

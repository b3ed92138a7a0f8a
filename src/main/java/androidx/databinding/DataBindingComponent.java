package androidx.databinding;

/**
 * The component type that generated bindings take. Data binding normally generates it in the app;
 * this app declares no binding adapters, so it has no methods.
 */
public interface DataBindingComponent {
}

package android.databinding;

/**
 * The component of the app's binding adapters; the app has none, so it declares nothing.
 */
public interface DataBindingComponent {
}

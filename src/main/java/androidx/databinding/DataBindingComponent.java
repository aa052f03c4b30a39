package androidx.databinding;

/**
 * What the data-binding compiler would generate: the component interface handed to bindings. The project
 * binds only through static adapters, so it declares no instance adapter getters.
 */
public interface DataBindingComponent {
}

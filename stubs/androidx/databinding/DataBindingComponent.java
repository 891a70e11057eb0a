// Stands in for androidx.databinding:databinding-runtime (not served): the component interface
// that the data-binding compiler would fill with binding-adapter getters (the app declares none).
package androidx.databinding;

public interface DataBindingComponent {
}

package androidx.databinding;

/**
 * Written once here because no data-binding compiler runs: every binding adapter the layouts use
 * is static, so the component declares no getters.
 */
public interface DataBindingComponent {
}

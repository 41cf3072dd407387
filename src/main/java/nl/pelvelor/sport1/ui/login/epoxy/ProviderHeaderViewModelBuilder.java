package nl.pelvelor.sport1.ui.login.epoxy;

/**
 * Fluent setters for {@link ProviderHeaderViewModel}.
 */
public interface ProviderHeaderViewModelBuilder {

    ProviderHeaderViewModelBuilder id(Number... ids);

    /**
     * The int is passed unchanged to TitleView.setTitle when binding.
     */
    ProviderHeaderViewModelBuilder setTitle(int title);
}

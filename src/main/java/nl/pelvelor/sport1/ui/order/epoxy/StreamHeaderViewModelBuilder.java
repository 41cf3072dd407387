/*
 * Declares the chained id and title setters that StreamHeaderViewModel implements.
 */
package nl.pelvelor.sport1.ui.order.epoxy;

public interface StreamHeaderViewModelBuilder {

  StreamHeaderViewModelBuilder ids(Number... numbers);

  StreamHeaderViewModelBuilder title(String streamTitle);
}

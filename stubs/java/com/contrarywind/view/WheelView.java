// Stand-in for Android-PickerView's wheel: only its divider types; the time picker's wheels are WheelPicker views.
package com.contrarywind.view;

public class WheelView {
    public enum DividerType { FILL, WRAP }
}

package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/*
 * Stand-in for the MagicIndicator library's IPagerTitleView: a title the navigator tells when its
 * page gets or loses the selection.
 */
public interface IPagerTitleView {

    /**
     * The library also has onEnter and onLeave.
     */
    void onSelected(int index);

    void onDeselected(int index);
}

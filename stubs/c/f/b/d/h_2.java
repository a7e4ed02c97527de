package c.f.b.d;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's popup callback, under the name the code calls. BasePopupView gives each
 * method its place: a created, c before show, e shown, f before dismiss, d dismissed; b a back
 * press, handled when it returns true.
 */
public interface h_2 {
    void a(BasePopupView popupView);

    boolean b(BasePopupView popupView);

    void c(BasePopupView popupView);

    void d(BasePopupView popupView);

    void e(BasePopupView popupView);

    void f(BasePopupView popupView);
}

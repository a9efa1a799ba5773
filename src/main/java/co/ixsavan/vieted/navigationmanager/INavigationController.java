/*
 * Contract for a fragment navigator: show pages, jump to a tag, remove, read the active page, go
 * back and tear down.
 */
package co.ixsavan.vieted.navigationmanager;

import android.support.v4.app.Fragment;

public interface INavigationController {

    void showPage(final Fragment pFragment, final boolean animate, final boolean addToBackStack);

    void showPageOpposite(Fragment pFragment, boolean animate, boolean addToBackStack);

    void goTag(String tagName);

    void remove(Fragment fragment);

    Fragment getActive();

    boolean goBack();

    void destroy();
}

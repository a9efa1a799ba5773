/*
 * Generic presenter base that binds a view type V and a model type M and implements every
 * IPresenter hook. Only onDestroy has behavior: it forwards to the model's destroy(), so whatever
 * model a subclass stores in mModel is released when the host calls onDestroy.
 */
package co.ixsavan.vieted.screens.chats.precenters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import co.ixsavan.vieted.navigationmanager.NavigationManager;
import co.ixsavan.vieted.screens.chats.models.IModel;
import co.ixsavan.vieted.screens.chats.views.IView;

/**
 * Base presenter whose hooks do nothing, so subclasses override only what they need. Constructors
 * set only mView. mModel stays null until a subclass assigns it.
 */
public class Presenter<V extends IView, M extends IModel> implements IPresenter{

    public M mModel;
    public V mView;

    public Presenter() {
    }

    /**
     * Context and navigation manager arguments in these constructors are not stored, so subclasses
     * keep their own references.
     */
    public Presenter(Context context) {
    }

    public Presenter(NavigationManager navigationManager) {
    }

    public Presenter(Context context, V view) {
        this.mView = view;
    }

    public Presenter(NavigationManager navigationManager, V view) {
        this.mView = view;
    }

    public Presenter(Context context, NavigationManager navigationManager) {
    }

    public Presenter(Context context, NavigationManager navigationManager, V view) {
        this.mView = view;
    }

    @Override
    public void onGetDataFromBundle(Bundle extra) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onDestroy() {
        // The null check covers presenters that never assigned a model. mModel is not cleared
        // afterwards, so a repeated onDestroy reaches destroy() again.
        if (mModel != null) {
            mModel.destroy();
        }
    }
}

package com.bosch.ptmt.measron.ui.viewpager;

import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.ui.view.wallview.WallDrawView;

import java.util.List;

/**
 * One page per wall of the sketch, each page a WallDrawView of its wall. The events of the page's
 * view go to the screen through WallDrawViewCallBackFromAdapter; the page shown is the screen's
 * current wall draw view.
 */
public class CustomViewPagerAdapter extends FragmentStatePagerAdapter {

    /** What the screen does with the events of the wall draw views. */
    public interface WallDrawViewCallBackFromAdapter {
        void initializeWallDrawView(WallDrawView wallDrawView);

        void sendCallBackOnWallSelected(WallDrawView wallDrawView);

        void sendCallBackObjectSelected(@Nullable WallObject wallObject, WallDrawView wallDrawView);

        void sendCallBackOnViewSpaceTapRelease();

        void sendCallBackOnUserTouchEnable(boolean isUserTouchEnabled);

        void sendCallBackOnDragEnded();

        void sendCallBackOnTappedOutside(CGPoint centrePoint);

        void sendCallBackOnSlopePointTapped(@NonNull CGPoint centrePoint);

        void onSlopePointHeightTapped(GeometricEntity geometricEntity);

        void sendCallBackToWallViewAdapter(WallDrawView wallDrawView, double measuredHeight,
                                           Pair<WallObject, MeasurementLabelTouchPosition> objectMeasurementLabelTouchPositionPair);
    }

    private final List<WallModel> wallModels;
    private WallDrawViewCallBackFromAdapter wallDrawViewCallBackFromAdapter;
    private WallPageFragment primaryPage;

    public CustomViewPagerAdapter(FragmentManager fragmentManager, List<WallModel> wallModels) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.wallModels = wallModels;
    }

    public void setWallDrawViewCallBackFromAdapter(WallDrawViewCallBackFromAdapter callBack) {
        this.wallDrawViewCallBackFromAdapter = callBack;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        WallPageFragment page = new WallPageFragment();
        page.wallModel = wallModels.get(position);
        page.adapter = this;
        return page;
    }

    /**
     * The screen removes the pages the system restores when it is created again, so their saved
     * state is not looked up; the pages are built anew from the walls.
     */
    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return wallModels.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt when the walls change.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        WallPageFragment page = (WallPageFragment) object;
        if (page != primaryPage) {
            primaryPage = page;
            if (page.wallDrawView != null && wallDrawViewCallBackFromAdapter != null) {
                wallDrawViewCallBackFromAdapter.initializeWallDrawView(page.wallDrawView);
            }
        }
    }

    /** A page: the wall draw view of one wall, its events handed to the screen. */
    public static class WallPageFragment extends Fragment implements WallDrawView.WallDrawViewDelegate {
        private WallModel wallModel;
        private CustomViewPagerAdapter adapter;
        private WallDrawView wallDrawView;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            wallDrawView = new WallDrawView(inflater.getContext()) {
                private boolean drawn;

                // The wall's translation needs the view's size and the wall rectangle that its
                // first draw fills, so a wall handed on before that (as to the page the screen
                // opens on) is placed again after the first draw, as setWallModel places it.
                @Override
                protected void onDraw(@NonNull Canvas canvas) {
                    super.onDraw(canvas);
                    if (!drawn) {
                        drawn = true;
                        setTranslation(-getWallModel().getContentOffset().x, -getWallModel().getContentOffset().y);
                    }
                }
            };
            wallDrawView.setWallModel(wallModel);
            wallDrawView.addWallDrawViewDelegate(this);
            if (adapter != null && adapter.primaryPage == this && callBack() != null) {
                callBack().initializeWallDrawView(wallDrawView);
            }
            return wallDrawView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            wallDrawView = null;
        }

        @Nullable
        private WallDrawViewCallBackFromAdapter callBack() {
            return adapter == null ? null : adapter.wallDrawViewCallBackFromAdapter;
        }

        @Override
        public void onWallSelected(WallDrawView wallDrawView) {
            if (callBack() != null) callBack().sendCallBackOnWallSelected(wallDrawView);
        }

        @Override
        public void onDragging() {
            // The screen acts when the drag ends.
        }

        @Override
        public void onDragEnded() {
            if (callBack() != null) callBack().sendCallBackOnDragEnded();
        }

        @Override
        public void onSlopePointTapped(CGPoint slopePointRectTouchArea) {
            if (callBack() != null) callBack().sendCallBackOnSlopePointTapped(slopePointRectTouchArea);
        }

        @Override
        public void onTappedOutside(CGPoint touchedPoint) {
            if (callBack() != null) callBack().sendCallBackOnTappedOutside(touchedPoint);
        }

        @Override
        public void showHeightInputView(double measuredHeight, Pair<WallObject, MeasurementLabelTouchPosition> objectSelectedMeasurementLabel) {
            if (callBack() != null) callBack().sendCallBackToWallViewAdapter(wallDrawView, measuredHeight, objectSelectedMeasurementLabel);
        }

        @Override
        public void showWallObjectMeasurementInputView(Pair<WallObject, MeasurementLabelTouchPosition> wallObjectAndMeasurementLabelTouchPositionPair) {
            if (callBack() != null) {
                callBack().sendCallBackToWallViewAdapter(wallDrawView, wallDrawView.getWallModel().getMeasuredHeight(),
                        wallObjectAndMeasurementLabelTouchPositionPair);
            }
        }

        @Override
        public void onViewSpaceTapRelease() {
            if (callBack() != null) callBack().sendCallBackOnViewSpaceTapRelease();
        }

        @Override
        public void onUserTouchEnable(boolean isTouched) {
            if (callBack() != null) callBack().sendCallBackOnUserTouchEnable(isTouched);
        }

        @Override
        public void onSelectedObjectChanged(WallObject wallObject, WallDrawView wallDrawView) {
            if (callBack() != null) callBack().sendCallBackObjectSelected(wallObject, wallDrawView);
        }

        @Override
        public void onSlopePointHeightTapped(GeometricEntity geometricEntity) {
            if (callBack() != null) callBack().onSlopePointHeightTapped(geometricEntity);
        }
    }
}

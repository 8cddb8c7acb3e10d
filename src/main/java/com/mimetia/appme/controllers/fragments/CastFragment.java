/*
 * Lists all casts from CastModel in one EasyAdapter list, in one of two modes chosen by
 * BUNDLE_KEY_CHOOSABLE. In browse mode a tap opens that cast's detail screen. In choosable mode a
 * tap toggles the cast's name in ReservationModel, the check marks are re-derived from that model,
 * and a CastFragmentDoneChoosingCastEvent carrying the name is posted on the bus. The choosable
 * header also offers free input through EditTextDialogFragment, whose result returns as a bus
 * event and is added like a tapped name. Cached casts are shown at once when present, and a fetch
 * of all casts is always requested, with its completion handled by
 * onCastModelFinishedRequestFetchAll.
 */
package com.mimetia.appme.controllers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimetia.appme.R;
import com.mimetia.appme.common.BusProvider;
import com.mimetia.appme.common.utils.InputTypeUtils;
import com.mimetia.appme.common.utils.ListUtilsEx;
import com.mimetia.appme.common.utils.ViewUtils;
import com.mimetia.appme.controllers.common.FragmentTransitionHandler;
import com.mimetia.appme.models.CastModel;
import com.mimetia.appme.models.ModelLocator;
import com.mimetia.appme.models.ReservationModel;
import com.mimetia.appme.models.entities.Cast;
import com.mimetia.appme.models.enums.MenuResolver;
import com.mimetia.appme.models.events.CastFragmentDoneChoosingCastEvent;
import com.mimetia.appme.models.events.CastModelFinishedRequestFetchAllEvent;
import com.mimetia.appme.models.events.EditTextDialogFragmentDoneEvent;
import com.mimetia.appme.views.adapters.BaseAdapterItem;
import com.mimetia.appme.views.adapters.BaseAdapterItemConverter;
import com.mimetia.appme.views.adapters.CastViewHolder;
import com.mimetia.appme.views.dialogs.EditTextDialogFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import uk.co.ribot.easyadapter.EasyAdapter;

public class CastFragment extends BaseFragment
        implements AdapterView.OnItemClickListener
{
    // =============================================================================================
    // Constants
    // =============================================================================================

    /** Arguments */
    public static final String BUNDLE_KEY_CHOOSABLE = "bundle_key_choosable";

    //** ID */
    private static final int EDIT_TEXT_DIALOG_REQUEST_ID = R.string.cast;

    /** For debug */
    private static final String TAG = CastFragment.class.getSimpleName();



    // =============================================================================================
    // Objects
    // =============================================================================================

    /** Views */
    ListView mListView;

    /** Models */
    private CastModel mCastModel;

    /** Models */
    private ReservationModel mReservationModel;

    /** Adapters */
    private EasyAdapter<BaseAdapterItem> mEasyAdapter;
    /**
     * The items currently in the adapter. They are rebuilt on every updateEasyAdapter, so check
     * states must be applied again afterwards.
     */
    private List<BaseAdapterItem> mBaseAdapterItems;

    /** Variables */
    private boolean mIsChoosable;



    // =============================================================================================
    // Public Methods
    // =============================================================================================

    public static CastFragment newInstance(boolean isChoosable) {
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_KEY_CHOOSABLE, isChoosable);
        CastFragment fragment = new CastFragment();
        fragment.setArguments(args);
        return fragment;
    }



    // =============================================================================================
    // Overrides
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCastModel = ModelLocator.getInstance().getCastModel();
        mReservationModel = ModelLocator.getInstance().getReservationModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.layout_common_list, container, false);

        // initHeaderView reads mIsChoosable, so choosable mode takes effect only if parseBundle
        // has run before this point.
        initHeaderView(view);

        assignViews(view);

        setDefaults();

        return view;
    }

    @Override
    public void parseBundle() {
        super.parseBundle();

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        mIsChoosable = args.getBoolean(BUNDLE_KEY_CHOOSABLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /** Show progress until data is available */
        if (mCastModel.isEmpty()) {
            // With no cached casts only the progress indicator shows until the fetch completes.
            mProgressSwitcher.showProgress();
        } else {
            updateAllViews();
        }

        /** Get data */
        mCastModel.requestFetchAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (mIsChoosable) {
                onItemClickWhenChoosable(position);
            } else {
                // Browse mode uses the tap position directly as the index into the cast group, so
                // list rows must map one to one onto the group's casts.
                Cast castDatum = mCastModel.getCastGroup().getCastDatumAtIndex(position);
                FragmentTransitionHandler.transitToCastDetailFragment(getFragmentManager(), castDatum);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }



    // =============================================================================================
    // Models Handlings
    // =============================================================================================

    @Subscribe
    public void onCastModelFinishedRequestFetchAll(CastModelFinishedRequestFetchAllEvent event) {
        // If the model is still empty after the fetch, the empty state is shown instead of the
        // list. Otherwise the list is rebuilt from the new data.
        if (mCastModel.isEmpty()) {
            mProgressSwitcher.showEmpty();
        } else {
            updateAllViews();
        }
    }



    // =============================================================================================
    // BusHandlings
    // =============================================================================================

    @Subscribe
    public void onEditTextDialogFragmentDone(EditTextDialogFragmentDoneEvent event) {

        // Validation
        if (EDIT_TEXT_DIALOG_REQUEST_ID != event.getRequestId()) {
            return;
        }

        // Blank or whitespace-only input is ignored. Any other text is added even if it matches no
        // listed cast, and a listed cast with that exact name becomes checked.
        String bodyText = event.getBodyText();
        if (StringUtils.isBlank(bodyText)) {
            return;
        }

        mReservationModel.addCast(bodyText);

        updateBaseAdapterItemsByChoosedCasts();

        // The event carries the typed text, just as a tap posts the row title.
        postEvent(event.getBodyText());
    }



    // =============================================================================================
    // Private Methods
    // =============================================================================================

    private void assignViews(View view) {
        mListView = ((ListView) view.findViewById(R.id.listView));
        super.setContentViewForProgressSwitcher(view.findViewById(R.id.progressContainer));
    }

    private void setDefaults() {
        // The padding is kept while the rounded background is applied.
        ViewUtils.setBackgroundResourceAndKeepPadding(mListView, R.drawable.background_common_cell_base_color_all_rounded);
        mEasyAdapter = new EasyAdapter<>(
                getActivity(),
                CastViewHolder.class);
        mListView.setAdapter(mEasyAdapter);
    }

    /**
     * Only the choosable header gets a back button, which finishes the host activity, and a right
     * item that opens the free-input dialog. Both modes get the CAST title.
     */
    public void initHeaderView(View view) {
        if (mIsChoosable) {

            super.setupHeaderView(view, true);

            super.enableHeaderViewBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            mHeaderView.setRightItemTitle(getString(R.string.free_input));
            mHeaderView.setOnRightItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created with EDIT_TEXT_DIALOG_REQUEST_ID so that its result is
                    // matched in onEditTextDialogFragmentDone.
                    EditTextDialogFragment
                            .newInstance(
                                    EDIT_TEXT_DIALOG_REQUEST_ID,
                                    getString(R.string.free_input),
                                    getString(R.string.please_input_chosen_cast),
                                    InputTypeUtils.getSingleLineTextInputType())
                            .show(getActivity().getSupportFragmentManager(), null);
                }
            });
        } else {
            super.setupHeaderView(view, false);
        }

        super.setHeaderViewTitle(MenuResolver.MenuType.CAST);
    }

    private void updateAllViews() {
        // Items are rebuilt first and only then checked against the reservation, because the
        // rebuild produces fresh, unchecked items.
        updateEasyAdapter();
        updateBaseAdapterItemsByChoosedCasts();
        mProgressSwitcher.showContent();
    }

    private void updateEasyAdapter() {
        try {
            mBaseAdapterItems = BaseAdapterItemConverter.toCastBaseAdapterItems(mCastModel.getCastGroup(), mIsChoosable);
            mEasyAdapter.setItems(mBaseAdapterItems);
            // The click listener is attached only after items exist, so taps cannot reach
            // onItemClick before data is shown.
            mListView.setOnItemClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void onItemClickWhenChoosable(int position) {
        // If no item is found for the position, the tap does nothing.
        BaseAdapterItem baseAdapterItem = ListUtilsEx.get(mBaseAdapterItems, position);
        if (null == baseAdapterItem) return;

        // The row's current check state decides the toggle: an unchecked row adds its title to the
        // reservation and a checked row removes it. The event is posted in both cases.
        boolean isChecked = baseAdapterItem.isChecked();
        if (!isChecked) {
            mReservationModel.addCast(baseAdapterItem.getTitle());
        } else {
            mReservationModel.removeCast(baseAdapterItem.getTitle());
        }

        updateBaseAdapterItemsByChoosedCasts();

        postEvent(baseAdapterItem.getTitle());
    }

    private void postEvent(String castName) {
        BusProvider.getInstance().post(new CastFragmentDoneChoosingCastEvent(castName));
    }

    private void updateBaseAdapterItemsByChoosedCasts() {
        // Does nothing in browse mode or when there are no items. Otherwise every item's check is
        // set from hasSameCastName, so two rows with the same title are checked or cleared
        // together.
        if (!mIsChoosable) { return; }
        if (CollectionUtils.isEmpty(mBaseAdapterItems)) { return; }

        for (BaseAdapterItem baseAdapterItem : mBaseAdapterItems) {
            baseAdapterItem.setChecked(mReservationModel.hasSameCastName(baseAdapterItem.getTitle()));
        }

        mEasyAdapter.notifyDataSetChanged();
    }
}

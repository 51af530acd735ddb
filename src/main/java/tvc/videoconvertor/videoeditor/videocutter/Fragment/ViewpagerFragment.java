package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import tvc.videoconvertor.videoeditor.videocutter.Model.InFoModel;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * With the no-arg constructor the list stays empty and the ListView shows nothing, unless the
 * system made the fragment anew: the list is then the one it saved.
 */
@SuppressLint("ValidFragment")
public class ViewpagerFragment extends Fragment {
    ArrayList<InFoModel> inFoModels = new ArrayList<>();

    public ViewpagerFragment() {
    }

    @SuppressLint("ValidFragment")
    public ViewpagerFragment(ArrayList<InFoModel> infoModes) {
        // The list is kept by reference and given to the adapter, so later changes to the caller's
        // list show up here once the adapter is notified.
        this.inFoModels = infoModes;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            inFoModels = (ArrayList<InFoModel>) savedInstanceState.getSerializable("inFoModels");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("inFoModels", inFoModels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_viewpager, container, false);
        ListView listview = view.findViewById(R.id.listview);

        // Create the adapter to convert the array to views
        UsersAdapter adapter = new UsersAdapter(getActivity(), inFoModels);
        // Attach the adapter to a ListView
        listview.setAdapter(adapter);

        return view;
    }

    /**
     * Shows each InFoModel as a title row (key) and a subtitle row (value) in video_item_details.
     */
    public class UsersAdapter extends ArrayAdapter<InFoModel> {
        public UsersAdapter(Context context, ArrayList<InFoModel> infoModes) {
            super(context, R.layout.video_item_details, infoModes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            InFoModel inFoModel = getItem(position);
            // Check if an existing view is being reused, otherwise inflate the view
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.video_item_details, parent, false);
                viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
                viewHolder.tv_sub = convertView.findViewById(R.id.tv_sub);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Populate the data into the template view using the data object
            viewHolder.tv_title.setText(inFoModel.key);
            viewHolder.tv_sub.setText(inFoModel.value);

            // Return the completed view to render on screen
            return convertView;
        }

        private class ViewHolder {
            TextView tv_title, tv_sub;
        }
    }

}

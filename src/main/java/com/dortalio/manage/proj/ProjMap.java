/*
 * Shows every project that has coordinates as a marker on an AMap map and lets the user switch to
 * a project from the map or from ProjSelector. getList fetches up to 10000 projects, skips entries
 * without usable coordinates, and attaches each ProjectDTO to its marker. Tapping a marker
 * replaces it with a large icon and fills the info panel; tapping the panel or picking a project
 * in the selector calls switchProject. switchProject fetches the full record, stores it in
 * UssContext and asks MainActivity to open the project tab. The MapView lifecycle callbacks are
 * forwarded from the fragment's own.
 */
package com.dortalio.manage.proj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.github.lorletro.UssConstant;
import com.github.lorletro.UssContext;
import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.common.UssMainFragment;
import com.github.lorletro.request.FindByUIDRequest;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.DisplayUtils;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.manage.MainActivity;
import com.dortalio.manage.R;
import com.dortalio.manage.widget.proj_selector.ProjSelector;
import com.dortalio.request.FindProjectListRequest;
import com.dortalio.response.FindProjectListResponse;
import com.dortalio.response.FindProjectResponse;

import java.util.ArrayList;
import java.util.List;

public class ProjMap extends UssMainFragment implements AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {

    /**
     * Same request code value as ProjMain uses for ProjSelector; onActivityResult matches on it.
     */
    public static final int EXTRA_PROJECT = 1010;
    private MapView mapView;
    private TextView search;
    private AMap aMap;
    /**
     * Projects from the server, in order; indexList in getList stores positions in this list so
     * each marker can be linked back to its project.
     */
    private List<ProjectDTO> list = new ArrayList<>();
    private TextView marker_name;
    private TextView marker_start_date;
    private TextView marker_end_date;
    private LinearLayout markerLayout;
    /**
     * The marker currently drawn with the large icon. changeMarkerImg replaces markers, so this
     * field always holds the newest marker object.
     */
    private Marker lastMarker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_proj_map, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView = (MapView) getView().findViewById(R.id.map);
        // The saved state is passed to the MapView before getMap is used.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        aMap = mapView.getMap();//地图初始化

        // The search box is looked up in the activity's view tree, not in this fragment's layout.
        search = (TextView) getActivity().findViewById(R.id.search);
        search.setOnClickListener(this);

        markerLayout = (LinearLayout) getView().findViewById(R.id.marker_layout);
        marker_name = (TextView) getView().findViewById(R.id.marker_name);
        marker_start_date = (TextView) getView().findViewById(R.id.marker_start_date);
        marker_end_date = (TextView) getView().findViewById(R.id.marker_end_date);


        //监听标记点点击事件
        aMap.setOnMarkerClickListener(this);

        markerLayout.setOnClickListener(this);

        //地图加载完成事件监听
        aMap.setOnMapLoadedListener(this);

    }

    @Override
    public void initData() {
        super.initData();

        getList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search) {
            ProjSelector.create().start(this, EXTRA_PROJECT);
        } else if (id == R.id.marker_layout) {

            if (lastMarker == null) {
                return;
            }

            // The panel acts on the project attached to the enlarged marker.
            ProjectDTO project = (ProjectDTO) lastMarker.getObject();

            if (project == null) {
                return;
            }

            switchProject(project);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == EXTRA_PROJECT && resultCode == Activity.RESULT_OK) {
            ProjectDTO result = JsonUtils.fromJson(data.getStringExtra("select_result"), ProjectDTO.class);
            switchProject(result);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the id of the given project is sent. The stored project and the tab switch happen only
     * after "project/get" succeeds, and a failure changes nothing.
     */
    private void switchProject(ProjectDTO project) {

        FindByUIDRequest request = new FindByUIDRequest();
        request.setServerName("project/get");
        request.setId(project.getId());

        ApiService.with(getContext()).newCall(request).showProgressDialog(false).execute(FindProjectResponse.class, new ApiService.OnSyncListener<FindProjectResponse>() {
            @Override
            public void onSuccess(FindProjectResponse response) {

                UssContext.getInstance(getContext()).setProject(response.getResult());
                UssContext.getInstance(getContext()).commit();

                // getActivity() may be null if the reply arrives after the fragment is detached,
                // so the tab switch is skipped then.
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.toProjTab();
                }

            }

            @Override
            public void onFail(FindProjectResponse response) {
            }

        });

    }

    public void getList() {

        if (list == null) {
            list = new ArrayList<>();
        }

        // The request asks for page 1 with 10000 rows, so the whole list comes in one call.
        FindProjectListRequest request = new FindProjectListRequest();
        request.setKind("1");
        request.setPageIndex("1");
        request.setPageSize("10000");
        request.setLatLng("1");
        request.setServerName("project/getList");

        ApiService.with(getContext()).newCall(request).showProgressDialog(false).execute(FindProjectListResponse.class, new ApiService.OnSyncListener<FindProjectListResponse>() {
            @Override
            public void onSuccess(FindProjectListResponse response) {

                // New results are appended to whatever list already holds, and a null response
                // adds nothing.
                if (response != null && response.getResult() != null) {
                    for (ProjectDTO m : response.getResult()) {
                        list.add(m);
                    }
                }

                ArrayList<MarkerOptions> markerOptionList = new ArrayList<>();
                ArrayList<Integer> indexList = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    ProjectDTO project = list.get(i);

                    // Entries whose latitude or longitude is null or empty are skipped, and so are
                    // those where either value parses to exactly 0.
                    if (project.getLatitude() == null || project.getLatitude().length() == 0 || project.getLongitude() == null || project.getLongitude().length() == 0) {
                        continue;
                    }

                    double latitude = Double.parseDouble(project.getLatitude());
                    double longitude = Double.parseDouble(project.getLongitude());

                    if (latitude == 0 || longitude == 0){
                        continue;
                    }

                    LatLng MainLatLng = null;

                    try{

                        MainLatLng = new LatLng(latitude, longitude);
                        markerOptionList.add(
                                new MarkerOptions().position(MainLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_proj))
                        );
                        // indexList stays parallel to markerOptionList. Example: for three
                        // projects where index 1 has no coordinates, the options are built for 0
                        // and 2 and indexList is [0, 2].
                        indexList.add(i);
                    } catch(Exception ignored){
                    }



                }

                // Removes the markers and lines already on the map before the new ones are drawn.
                aMap.clear();// 清理标记点

                if (UssContext.getInstance(getContext()).isXiongAn()){
                    List<LatLng> latLngs = new ArrayList<>();

                    for (int j = 0; j < UssConstant.xiongan.length; j++) {
                        // Each row of UssConstant.xiongan is read with its second value as
                        // latitude and its first as longitude.
                        latLngs.add(new LatLng(UssConstant.xiongan[j][1], UssConstant.xiongan[j][0]));
                    }

                    // The line is 2 dp wide, converted to pixels, and drawn in opaque RGB 90, 178,
                    // 247.
                    Integer width = DisplayUtils.dp2px(getContext(), 2);

                    aMap.addPolyline(new PolylineOptions().
                            addAll(latLngs).width(width).color(Color.argb(255, 90, 178, 247)));
                }



                if (markerOptionList.size() > 0) {

                    ArrayList<Marker> markerList = aMap.addMarkers(markerOptionList, true);

                    for (int i = 0; i < markerList.size(); i++) {
                        Marker marker = markerList.get(i);
                        // The i-th returned marker gets the project at indexList.get(i); in the
                        // example above, marker 1 gets list.get(2).
                        marker.setObject(list.get(indexList.get(i)));

                    }

                }

            }

            @Override
            public void onFail(FindProjectListResponse response) {
                if (response==null){
                    ToastUtils.show(getActivity(), "查询工程项目失败");
                }else {
                    ToastUtils.show(getActivity(), response.getMsg());
                }
            }

        });

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // A tap on the marker that is already enlarged changes nothing.
        if (marker == lastMarker) {
            return false;
        }

        ProjectDTO project = (ProjectDTO) marker.getObject();
        if (project != null) {
            marker_name.setText(project.getName());
            marker_start_date.setText(getString(R.string.pm_proj_start) + "：" + project.getStartDate());
            marker_end_date.setText(getString(R.string.pm_proj_end) + "：" + project.getEndDate());
            markerLayout.setVisibility(View.VISIBLE);
        }

        //当前点与上一次不同时
        if (lastMarker != null) {
            ProjectDTO lastProject = (ProjectDTO) lastMarker.getObject();
            if (!project.getId().equals(lastProject.getId())) {
                changeMarkerImg(lastMarker, false);
            }
        }

        // The tapped marker is replaced by a large one, and the replacement is kept because the
        // tapped object has been removed.
        lastMarker = changeMarkerImg(marker, true);

        // Returning false leaves the tap unconsumed in both branches.
        return false;
    }

    /**
     * Changes the icon by removing m and adding a new marker at the project's parsed coordinates
     * with the large or normal icon, with the same project attached. Callers must use the returned
     * marker, because m is no longer on the map.
     */
    private Marker changeMarkerImg(Marker m, boolean large) {

        ProjectDTO project = (ProjectDTO) m.getObject();
        m.remove();

        double latitude = Double.parseDouble(project.getLatitude());
        double longitude = Double.parseDouble(project.getLongitude());

        LatLng MainLatLng = new LatLng(latitude, longitude);

        MarkerOptions markerOption;

        if (large) {
            markerOption = new MarkerOptions().position(MainLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_proj_large));
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(project);
            return marker;

        } else {
            markerOption = new MarkerOptions().position(MainLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_proj));
            Marker marker = aMap.addMarker(markerOption);
            marker.setObject(project);
            return marker;

        }
    }

    @Override
    public void onMapLoaded() {

        // If the project list has not arrived yet there are no markers, and the camera is left
        // where it is.
        List<Marker> markerList = aMap.getMapScreenMarkers();

        if (markerList == null || markerList.isEmpty()) {
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < markerList.size(); i++) {
            builder.include(markerList.get(i).getPosition());
        }

        LatLngBounds bounds = builder.build();

        // The padding comes from the search view's height, with integer division. Example: a
        // height of 40 px gives top 52 and 20 on the other sides; a height of 35 gives 45 and 17.
        int top = search.getMeasuredHeight() * 13 / 10;
        int padding = search.getMeasuredHeight() / 2;

        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, padding, padding, top, padding));

    }
}

/*
 * Plots projects as markers on an AMap map and lets the user pick one. onCreate forwards state to
 * the MapView, registers the marker, panel and map-loaded listeners, reads an optional menu JSON
 * extra, and then fetches the project list. The success callback turns each project with usable
 * coordinates into a marker that carries its ProjectDTO. Tapping a marker fills the info panel and
 * swaps icons between the previous and the new selection, which is tracked in lastMarker. Tapping
 * the panel either returns the project as a result or, when a menu was supplied, opens its portal.
 */
package com.dortalio.manage.widget.proj_selector;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.util.ApiService;
import com.github.lorletro.util.DisplayUtils;
import com.github.lorletro.util.JsonUtils;
import com.github.lorletro.util.ToastUtils;
import com.dortalio.manage.R;
import com.dortalio.manage.apkservice.RouteUtils;
import com.dortalio.manage.common.BaseActivity;
import com.dortalio.request.FindProjectListRequest;
import com.dortalio.response.FindProjectListResponse;

import java.util.ArrayList;
import java.util.List;

public class ProjMapSelectorActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener{

    /**
     * Intent extra key under which the chosen project goes back to the caller as JSON.
     */
    public static final String EXTRA_RESULT = "select_result";
    private UssMenu ussMenu;
    private List<ProjectDTO> list = new ArrayList<>();
    private AMap aMap;
    private MapView mapView;
    /**
     * The marker currently drawn with the large icon. It is a new Marker object after every
     * selection because changeMarkerImg re-creates markers.
     */
    private Marker lastMarker;

    private LinearLayout markerLayout;
    private TextView marker_name;
    private TextView marker_start_date;
    private TextView marker_end_date;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.oa_proj_map_selector);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state here and each lifecycle call forwarded in the
        // overrides below, or the map will not render and restore correctly.
        mapView.onCreate(arg0);

        aMap = mapView.getMap();

        markerLayout = (LinearLayout) findViewById(R.id.marker_layout);
        marker_name = (TextView) findViewById(R.id.marker_name);
        marker_start_date = (TextView) findViewById(R.id.marker_start_date);
        marker_end_date = (TextView) findViewById(R.id.marker_end_date);
        aMap.setOnMarkerClickListener(this);
        // The panel tap is handled in onClick and acts on lastMarker.
        markerLayout.setOnClickListener(this);
        aMap.setOnMapLoadedListener(this);
        if (getIntent() != null) {
            String menuJson = getIntent().getStringExtra("menu");
            if (menuJson != null && menuJson.length() > 0) {
                // A non-empty menu extra switches the panel tap from returning a result to opening
                // the project portal.
                ussMenu = JsonUtils.fromJson(menuJson, UssMenu.class);
            }
        }

        getList();

    }
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void findView() {
        super.findView();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Requests up to 10000 projects in a single page so that all of them can be plotted at once.
     * Results are appended to list rather than replacing it.
     */
    private void getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        FindProjectListRequest request = new FindProjectListRequest();
        request.setPageIndex("1");
        request.setPageSize("10000");
        request.setLatLng("1");
        request.setServerName("project/getList");
        ApiService.with(this).newCall(request).showProgressDialog(false)
                .execute(FindProjectListResponse.class, new ApiService.OnSyncListener<FindProjectListResponse>() {
                    @Override
                    public void onSuccess(FindProjectListResponse response) {
                        // A null response or result adds nothing, but the markers are still
                        // rebuilt from whatever list already holds.
                        if (response != null ) {
                            if(response.getResult() != null){
                                for (ProjectDTO item : response.getResult()) {
                                    list.add(item);
                                }
                            }

                        }

                        ArrayList<MarkerOptions> markerOptionsListTmp = new ArrayList<MarkerOptions>();
                        // Because projects without coordinates are skipped, positions[i] holds the
                        // index into list of the i-th marker option. For example, if entries 0 and
                        // 2 have coordinates and entry 1 does not, positions is [0, 2] and the
                        // second marker is tied to list.get(2).
                        ArrayList<Integer> positions = new ArrayList<Integer>();
                        for(int i = 0; i < list.size(); i++){
                            ProjectDTO item = list.get(i);
                            // A missing or empty coordinate string skips the project; a
                            // non-numeric string makes Double.parseDouble throw
                            // NumberFormatException.
                            if( item.getLatitude() == null || item.getLatitude().length()==0||
                                    item.getLongitude() == null || item.getLongitude().length()==0){
                                continue;
                            }
                            double latitude = Double.parseDouble(item.getLatitude());
                            double longitude = Double.parseDouble(item.getLongitude());
                            // A latitude or longitude of exactly 0 is treated as unset, and the
                            // project is left off the map.
                            if(latitude == 0 || longitude == 0){
                                continue;
                            }
                            LatLng latLng = new LatLng(latitude, longitude);
                            MarkerOptions option = new MarkerOptions().position(latLng)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_proj));
                            markerOptionsListTmp.add(option);
                            positions.add(i);
                        }

                        // Removes every marker and overlay already on the map before redrawing, so
                        // repeated loads do not stack duplicates.
                        aMap.clear();
                        boolean isXiongAn = UssContext.getInstance(ProjMapSelectorActivity.this).isXiongAn();
                        if(isXiongAn){
                            List<LatLng> points = new ArrayList<LatLng>();
                            for (int i = 0;i < UssConstant.xiongan.length;i++){
                                // Each row of UssConstant.xiongan is read with column 1 as
                                // latitude and column 0 as longitude.
                                LatLng item = new LatLng(UssConstant.xiongan[i][1], UssConstant.xiongan[i][0]);
                                points.add(item);
                            }
                            // The line width is 2dp converted to pixels for the current screen
                            // density.
                            Integer width = DisplayUtils.dp2px(ProjMapSelectorActivity.this, 2);
                            aMap.addPolyline(new PolylineOptions().addAll(points).width(width)
                                    .color(Color.argb(255, 90, 178, 247)));
                        }


                        if(markerOptionsListTmp.size()>0){
                            // Returned markers are paired with positions by index, which attaches
                            // each marker's ProjectDTO so that later taps can find it. The true
                            // flag asks AMap to move the camera to the added markers.
                            ArrayList<Marker> all= aMap.addMarkers(markerOptionsListTmp, true);
                            for(int i=0; i<all.size(); i++){
                                all.get(i).setObject(list.get(positions.get(i)));
                            }

                        }

                    }

                    @Override
                    public void onFail(FindProjectListResponse response) {
                        // Shows a fixed failure toast when there is no response, and the server's
                        // message otherwise.
                        if(response == null) {
                            ToastUtils.show(ProjMapSelectorActivity.this, "查询工程项目失败");
                        }else{
                            ToastUtils.show(ProjMapSelectorActivity.this, response.getMsg());
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Only the info panel is handled here, and it acts on the marker selected last; with no
        // selection the tap does nothing.
        int id = view.getId();
        if (id == R.id.marker_layout) {
            if(lastMarker == null){
                return;
            }

            ProjectDTO project = (ProjectDTO)lastMarker.getObject();
            if (project == null) {
                return;
            }
            // With no menu extra, the project goes back as JSON under EXTRA_RESULT with RESULT_OK
            // and the screen closes. Otherwise the project portal opens for its id and this screen
            // stays.
            if (ussMenu == null) {
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, JsonUtils.toJson(project));
                setResult(RESULT_OK, data);
                finish();
                return;
            }

            RouteUtils.toProjPortal(this, project.getId());

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on the marker that is already enlarged changes nothing. Returning false here and
        // below leaves AMap's default marker handling in place.
        if(marker == lastMarker){
            return false;
        }

        ProjectDTO project = (ProjectDTO)marker.getObject();


        // Fills and shows the info panel. The start and end labels come from string resources
        // joined to the dates with a full-width colon.
        if(project != null){
            marker_name.setText(project.getName());
            marker_start_date.setText( getString(R.string.pm_proj_start) + "：" + project.getStartDate());
            marker_end_date.setText( getString(R.string.pm_proj_end) + "：" + project.getEndDate());
            markerLayout.setVisibility(View.VISIBLE);
        }

        // The previous selection is shrunk back only when it belongs to a different project id.
        if(lastMarker != null) {
            ProjectDTO lastProjectDTO = (ProjectDTO)lastMarker.getObject();
            if(!project.getId().equals(lastProjectDTO.getId()) ) {
                changeMarkerImg(lastMarker, false);
            }
        }
        // changeMarkerImg removes the clicked marker and returns its replacement, so lastMarker
        // must take the returned value.
        lastMarker = changeMarkerImg(marker, true);
        return false;
    }

    /**
     * Swaps a marker's icon by removing the marker and adding a fresh one at the same position,
     * parsed again from the project's coordinate strings. The large icon is used when selected and
     * the normal icon otherwise. The ProjectDTO is copied to the new marker so that later taps
     * still resolve it.
     */
    private Marker changeMarkerImg(Marker marker, boolean isSelected){
        ProjectDTO object = (ProjectDTO)marker.getObject();
        marker.remove();
        double latitude = Double.parseDouble(object.getLatitude());
        double longitude = Double.parseDouble(object.getLongitude());
        LatLng latLng = new LatLng(latitude, longitude);
        if(isSelected) {
            MarkerOptions option = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_proj_large));
            Marker marker2 = aMap.addMarker(option);
            marker2.setObject(object);
            return marker2;
        }
        MarkerOptions option = new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_proj));
        Marker marker2 = aMap.addMarker(option);
        marker2.setObject(object);
        return marker2;

    }

    @Override
    public void onMapLoaded() {
        // Once the map has loaded, fits the camera to the markers currently on screen; if there
        // are none yet, the camera stays where it is.
        List<Marker> markers = aMap.getMapScreenMarkers();
        if (markers == null || markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int i = 0; i < markers.size(); i++){
            builder.include(markers.get(i).getPosition());
        }
        // Padding is one twelfth of the view size: on a 1080 by 1920 px map that gives 90 px left
        // and right and 160 px top and bottom.
        int top = mapView.getMeasuredHeight() / 12;
        int left = mapView.getMeasuredWidth() / 12;
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, left, top, top));
    }
}

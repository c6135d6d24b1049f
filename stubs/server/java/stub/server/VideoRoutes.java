package stub.server;

/**
 * The backend stand-in's video endpoint that the generic operations can't express:
 * "video/getAccessToken" answers the project's video platform (the "videoPlatforms" record of its
 * projectId: openPlat, appKey, accessToken, id), or no result when the project has none set up.
 */
class VideoRoutes implements Backend.Routes {

    @Override
    public void register(Backend b) {
        b.handle("video/getAccessToken", call -> b.find("videoPlatforms", "projectId", call.str("projectId")));
    }
}

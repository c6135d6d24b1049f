/*
 * Holds one process-wide user session (login identity, company, roles, server addresses, workbench
 * data and the current project) and stores it as JSON under the app's data directory. getInstance
 * records the Context and data path on every call. On first use it reads the versioned header
 * file, then a separate host-list file. commit and updateHostAddress write the data back. The
 * static Context, path and cached version are shared by all static helpers, so getInstance must
 * run before anything that touches files or the package name.
 */
package com.github.lorletro;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.github.lorletro.bean.ProjectDTO;
import com.github.lorletro.bean.UssMenu;
import com.github.lorletro.response.FindBenchResponse;
import com.github.lorletro.response.FindUserContextResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 用户上下文，以 json 文件形式持久化
 */
public class UssContext {
    /**
     * The single shared instance. It is null until getInstance first runs and again after clear or
     * destory, when the next getInstance rereads it from disk.
     */
    private static UssContext header;
    /**
     * context
     */
    private static Context context;
    /**
     * 文件保存地址
     */
    private static String filePath = "";
    /**
     * Cached versionName, filled lazily by getVersion and reused for the rest of the process, so
     * the package lookup runs again only while it is null or empty.
     */
    private static String versionStr = "";

    /**
     * 员工Id
     */
    private String employeeId = "";
    /**
     * 姓名
     */
    private String employeeName = "";
    /**
     * 是否已登陆
     */
    private boolean isLogOn = false;
    private boolean isDemo = false;
    private String idCard;
    /**
     * erp账户
     */
    private String userName = "";
    /**
     * erp环信账户
     */
    private String easeUserName = "";
    private String accessKey = "";
    private String accessToken = "";
    /**
     * host is the active server address; hostList is a comma-separated list with the most recently
     * chosen address first, also kept in its own file.
     */
    private String host = "";
    private String hostList = "";

    private String corpId;
    private String corpName;
    /**
     * 用户角色
     */
    private List<String> roles;

    /**
     * 用于跳转到指定页面
     */
    private UssMenu next;

    private FindBenchResponse.BenchResult workBench;
    private FindBenchResponse.BenchResult projBench;
    private String projBenchModule = "";

    /**
     * A null project means none is selected, and getProjectId and getProjectName then return empty
     * strings.
     */
    private ProjectDTO project = null;

    private UssContext() {
    }

    /**
     * 获取实例
     */
    public static UssContext getInstance(Context cxt) {
        // Context and path are overwritten on every call, even when the instance already exists,
        // so later file access uses the latest caller's data directory.
        context = cxt;
        filePath = context.getApplicationInfo().dataDir + "/dat/";
        // Disk is read only while no instance is held; otherwise the in-memory state is returned
        // as it is.
        if (header == null) {
            readFromFile();
        }
        // If neither file existed or reading failed, a fresh instance with default field values is
        // used.
        if (header == null) {
            header = new UssContext();
        }
        return header;
    }

    /**
     * Only the in-memory instance is dropped; the files stay, so the next getInstance restores the
     * last saved state.
     */
    public static void clear() {
        header = null;
    }

    public boolean isSaas() {
        return "com.dortalio.smart".equals(context.getApplicationContext()
                .getPackageName());
    }

    public boolean isPad() {
        // True only for that package when the screen size class is at least 3, which in Android's
        // Configuration constants means large or xlarge.
        return "com.dortalio.pm".equals(context.getApplicationContext()
                .getPackageName()) && ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3);
    }


    public boolean isXiongAn() {
        return "com.dortalio.manage.xan".equals(context.getApplicationContext()
                .getPackageName());
    }


    public boolean isAdmin() {
        // Null or empty roles mean not an admin; otherwise the exact string "corp.admin" must be
        // in the list.
        if (roles == null || roles.size() == 0)
            return false;
        return roles.contains("corp.admin");
    }

    /**
     * new login, update header
     */
    public void updateContext(FindUserContextResponse.Item user) {
        // mobile
        setEmployeeId(user.getUid());
        // Fields the response does not carry, such as the token and host, keep their earlier
        // values; the whole instance is written to disk at the end.
        setEmployeeName(user.getName());
        setIdCard(user.getIdCard());
        // corp
        setCorpId(user.getMainCorpId());
        setCorpName(user.getMainCorp());
        // roles
        setRoles(user.getRoles());
        //set Next
        setNext(user.getNext());
        // save
        commit();
    }

    /**
     * commit to FILE
     */
    public void commit() {
        // Writes both files, because saveToFile finishes by calling saveHostAddress.
        saveToFile();
    }

    /**
     * 类的实例保存
     */
    private void saveToFile() {
        try {
            // The shared header is serialized, not this; Gson skips static fields, so Context,
            // path and version are not in the JSON.
            if (null != header) {
                // get json str
                Gson gson = new Gson();
                String json = gson.toJson(header);

                // With versionName "2.1" the file is header2.1.dat, so a header saved under
                // another version is not found on read.
                String fileName = "header" + getVersion() + ".dat";
                Log.i("header", "save " + fileName);
                // save
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(filePath + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                // FileOutputStream opened without append truncates the file, so each save fully
                // replaces the earlier content.
                FileOutputStream outStream = new FileOutputStream(file);
                byte[] buf = json.getBytes();
                outStream.write(buf);
                outStream.close();
            }
        } catch (Exception e) {
        }
        // Runs after the catch, so the host list is written even if the header write failed.
        saveHostAddress();
    }

    public static void saveHostAddress() {
        try {
            if (null != header) {
                Log.i("header", "save hostlist3.dat");
                // save
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File file = new File(filePath + "hostlist3.dat");
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream outStream = new FileOutputStream(file);
                // The raw comma-separated list is written without JSON, and readFromFile reads it
                // back verbatim as a string.
                byte[] buf = header.getHostList().getBytes();
                outStream.write(buf);
                outStream.close();
            }
        } catch (Exception e) {
        }
    }

    public void updateHostAddress(String add) {
        // The header file is written here with the new host and the list as it stood before this
        // call; only the host-list file is rewritten after the list is rebuilt.
        header.setHost(add);
        saveToFile();
        String beforeAdd = "";
        // With no previous list, the new list is just the new address.
        if (null == header.hostList || header.hostList.length() == 0) {
            beforeAdd = add;
        } else {
            // put the new address first and drop its duplicates from the old list
            String[] hostlist = hostList.split(",");
            // Example: list "a.com,B.com,c.com" and add "b.com" gives "b.com,a.com,c.com"; the
            // comparison ignores case, so "B.com" is dropped as a duplicate.
            beforeAdd = add;
            for (String before : hostlist)
                if (!before.toLowerCase().equals(add.toLowerCase()))
                    beforeAdd = beforeAdd + "," + before;
        }
        header.setHostList(beforeAdd);
        saveHostAddress();
    }

    /**
     * 类的实例读取
     */
    private static void readFromFile() {
        // Must build the same name as saveToFile, so getInstance must already have set the Context
        // and path.
        String fileName = "header" + getVersion() + ".dat";
        try {
            File file = new File(filePath + fileName);
            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);
                // The buffer is sized by available() and filled by one read, then the bytes are
                // decoded as UTF-8 before Gson rebuilds the instance.
                byte[] buf = new byte[inStream.available()];
                inStream.read(buf);
                String json = new String(buf, "UTF-8");
                Log.i("header", "read " + fileName);
                inStream.close();

                Gson gson = new Gson();
                // Gson returns null for empty input, which getInstance then replaces with a fresh
                // instance.
                header = gson.fromJson(json, UssContext.class);
            }
        } catch (Exception e) {
        }
        try {
            // The host list is read on its own: if only this file exists, a fresh instance is
            // created to hold it, and its value overrides any hostList parsed from the header
            // JSON.
            File file = new File(filePath + "hostlist3.dat");
            if (file.exists()) {
                FileInputStream inStream = new FileInputStream(file);
                byte[] buf = new byte[inStream.available()];
                inStream.read(buf);
                String json = new String(buf, "UTF-8");
                Log.i("header", "read " + json);
                inStream.close();

                if (header == null) {
                    header = new UssContext();
                }
                header.setHostList(json);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same effect as clear; the saved files are kept.
     */
    public void destory() {
        if (null != header) {
            header = null;
        }
    }

    /**
     * 获取当前版本号
     */
    private static String getVersion() {
        try {
            if (versionStr == null || versionStr.length() == 0) {
                // If versionName is null, string concatenation turns the file name into
                // "headernull.dat".
                versionStr = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0).versionName;
            }
        } catch (Exception e) {

        }
        return versionStr;
    }

    /**
     * 产生FileProvider字符串
     */
    public String getFileProvider() {
        // For package "a.b" the authority is "a.b.fileProvider".
        String packageStr = context.getApplicationContext().getPackageName();
        return packageStr + ".fileProvider";
    }

    /**
     * 获取当前所操作项目id
     */
    public String getProjectId() {
        if (project == null)
            return "";
        return project.getId();
    }

    /**
     * 获取当前所操作项目名称
     */
    public String getProjectName() {
        if (project == null)
            return "";
        return project.getName();
    }

    /**
     * 员工Id
     */
    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * 员工Id
     */
    public void setEmployeeId(String employeeId) {
        // Setters change memory only; nothing reaches disk until commit or updateHostAddress.
        this.employeeId = employeeId;
    }

    /**
     * 姓名
     */
    public String getEmployeeName() {
        return employeeName;
    }

    /**
     * 姓名
     */
    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    /**
     * 是否已登陆
     */
    public boolean isLogOn() {
        return isLogOn;
    }

    /**
     * 是否已登陆
     */
    public void setLogOn(boolean isLogOn) {
        this.isLogOn = isLogOn;
    }

    /**
     * erp账户
     */
    public String getUserName() {
        return userName;
    }

    /**
     * erp账户
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * erp环信账户
     */
    public String getEaseUserName() {
        return easeUserName;
    }

    /**
     * erp环信账户
     */
    public void setEaseUserName(String easeUserName) {
        this.easeUserName = easeUserName;
    }

    /**
     * erp access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * erp access token
     */
    public void setAccessToken(String token) {
        this.accessToken = token;
    }

    /**
     * erp服务地址
     */
    public String getHost() {
        return host;
    }

    /**
     * erp服务地址
     */
    public void setHost(String server) {
        // Sets the host in memory only; updateHostAddress also reorders the list and saves both
        // files.
        this.host = server;
    }

    /**
     * erp服务地址列表
     */
    public String getHostList() {
        return hostList;
    }

    /**
     * erp服务地址列表
     */
    public void setHostList(String hostList) {
        this.hostList = hostList;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    public FindBenchResponse.BenchResult getWorkBench() {
        return workBench;
    }

    public void setWorkBench(FindBenchResponse.BenchResult workBench) {
        this.workBench = workBench;
    }

    public FindBenchResponse.BenchResult getProjBench() {
        return projBench;
    }

    public void setProjBench(FindBenchResponse.BenchResult projBench) {
        this.projBench = projBench;
    }

    public String getProjBenchModule() {
        return projBenchModule;
    }

    public void setProjBenchModule(String projBenchModule) {
        this.projBenchModule = projBenchModule;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public ProjectDTO getProject() {
        return project;
    }

    public void setProject(ProjectDTO project) {
        this.project = project;
        // A broadcast goes out only when a project is set; clearing it with null sends none.
        // setPackage limits delivery to this app's own package.
        if (project != null) {
            Intent intent = new Intent("com.dortalio.open.jky.project");
            intent.setPackage(context.getApplicationInfo().packageName);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Returns the same value as getHost.
     */
    public String getH5Server() {
        return host;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        // The list is stored by reference, and isAdmin reads it directly.
        this.roles = roles;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public UssMenu getNext() {
        return this.next;
    }

    public void setNext(UssMenu next) {
        this.next = next;
    }
}

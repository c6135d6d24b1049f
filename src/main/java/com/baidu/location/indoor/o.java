/*
 * Turns accelerometer readings into walking steps, each with a step length and a heading, and
 * reports whether the device is still or moving. a() registers the listener b and starts a 30 ms
 * timer, and l() then reads the filtered acceleration in q and the orientation values in r. l()
 * keeps a 31-sample window t for a variance test and a 6-sample ring x for peak detection. When a
 * peak-then-drop comes at least 440 ms after the previous step, l() derives a step length from the
 * amplitude swing since that step and passes it with the heading to the listener c; b() undoes
 * a().
 */
package com.baidu.location.indoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.baidu.location.indoor.mapversion.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class o {

    private Sensor g;   // 加速度计
    Sensor h;           // 方向传感器
    private Sensor i;   // 陀螺仪
    private a c;
    /**
     * Written only by OR in a(int), so once it is 1 it goes back to 0 only through f().
     */
    private int o;  // 状态位: 0 静止, 1 运动
    private float[] p;  // 低通滤波后的加速度
    double[] r;         // 方向传感器的值
    /**
     * Written circularly at index u; its variance is taken once every 31 timer ticks.
     */
    private double[] t; // 最近 31 个加速度幅值，用于判定运动状态
    private int u;
    /**
     * y is the next write slot, so the newest value always sits at (y-1+6)%6.
     */
    private double[] x; // 最近 6 个加速度幅值
    private int y;

    
    int w;
    private long B;     // 上一次检测到步的时间
    private int C;      // 步数
    private int D;      // 自上一步以来的采样数
    private double F;   // 最大幅值
    private double G;   // 最小幅值
    /**
     * Value handed to the listener with each step; l() keeps it between H and J.
     */
    private double I;   // 步长阈值
    private int L;
    private float M;    // 航向偏移
    private double R;   // 航向
    private String S;   // 传感器掩码
    public SensorEventListener b;
    Timer a;
    int N;
    int O;
    double[] P;
    /**
     * l(), c() and d() treat fewer than 20 samples as warm-up.
     */
    int v;              // 采样数
    float[] q;          // 高通滤波后的加速度
    SensorManager d;
    boolean k;          // 传感器可用
    boolean Q;
    private boolean l;
    private boolean m;
    private boolean e;  // 已注册
    /**
     * Passed as the rate argument to every registerListener call; the public constructor sets it
     * to 1.
     */
    private int f;      // 传感器采样延迟
    
    private final long j = 30L;
    private double E;
    private double H;   // 最小步长阈值
    private double J;   // 最大步长阈值
    private int s;      // 窗口大小
    private double K;
    /**
     * Mirrors the latest still/moving decision; volatile makes the timer thread's writes visible
     * to other readers.
     */
    volatile int n;     // 运动状态
    
    private double z;   // 幅值下降阈值
    private int A;      // 两步之间的最小间隔 (ms)
  
    /**
     * c must be set before a step is reported, because l() calls c.a without a null check.
     */
    public o(Context context, a listener) {
        this(context, 1);
        c = listener;
        
    }

    /**
     * Interpolates between two headings along the shorter arc by first bringing delta into [-180,
     * 180]. Example: from 350 to 10 with fraction 0.5, delta -340 becomes 20 and the result is
     * 360; the result is not wrapped back into 0..360.
     */
    private double a(double from, double to, double fraction) {
        double fullTurn = 360.0D;
        double delta = to - from;
        if (delta < -180.0D)  
            delta += fullTurn;
        else if (delta > 180D)
            delta -= fullTurn;
        return (from + fraction * delta);
    }

    /**
     * Sample variance with an n-1 divisor; l() passes the 31-entry window. A one-entry array gives
     * 0/0, which is NaN.
     */
    private double a(double[] values) {
        double sumSquares = 0.0D;
        int i = 0;
        double mean = 0.0D;
        int count = values.length;
        for (i = 0; i < count; i++) {
            mean += values[i];
        }

        mean /= count;
        for (i = 0; i < count; i++) {
            sumSquares += ((values[i] - mean) * (values[i] - mean));
        }

        return (sumSquares / (count - 1));
    }

    /**
     * After the write y is already reduced modulo 6, so it stays in 0..5.
     */
    private void a(double value) {
        x[y % 6] = value;
        y++;
        y %= 6;
    }

    /**
     * OR-merge: a(1) sets o to 1, while a(0) leaves it unchanged. It is synchronized with c() and
     * f(), which read and clear o.
     */
    private synchronized void a(int status) 
    { 
        o |= status; 
    } 

    /**
     * p holds a low-pass estimate with weight 0.8 on its old value, and the output is the input
     * minus that estimate. Example: p[0]=0 and x=10 give p[0]≈2 and out[0]≈8. Each call moves p,
     * so calls must come in sample order.
     */
    private float[] a(float x, float y, float z) {
        float[] out = new float[3];
        float f = 0.8F;
        float f1 = 0.19999999F;

        p[0] *= f;
        p[0] += (f1 * x);
        p[1] *= f;
        p[1] += (f1 * y);
        p[2] *= f;
        p[2] += (f1 * z);
        out[0] = (x - p[0]);
        out[1] = (y - p[1]);
        out[2] = (z - p[2]);
        return out;
    }

    /**
     * True when any of the five older samples exceeds the newest by more than minDrop, meaning the
     * signal has fallen from a peak. Adding 12 keeps the index non-negative: y=0 and i=5 give
     * -6+12=6, which is slot 0. Example: newest 0.5 and an older 2.3 give a drop of 1.8, above
     * 1.6.
     */
    private boolean b(double minDrop) {
        for (int i = 1;i < 6; i++) {
            if ((x[((((y - 1) - i) + 6) + 6) % 6] - x[(y - 1 + 6) % 6]) > minDrop)
                return true;
        }

        return false;
    }

    /**
     * True as soon as one of the N entries of P is above 1e-7.
     */
    final boolean i() {
        boolean hasHistory = false;
        for (int i = 0; i < N; i++){
			if (P[i] > 1.0E-7D) {
                hasHistory = true;
				break;
			}
        }
        return hasHistory;
    }

    private o(Context context, int value) {
        k = true;
        l = false;
        m = false;
        n = 1;
        o = 1;
        p = new float[3];
        q = new float[]{0.0F, 0.0F, 0.0F};
        r = new double[]{0.0D, 0.0D, 0.0D};
        s = 31;
        t = new double[s];
        u = 0;
        x = new double[6];
        y = 0;
        B = 0L;
        C = 0;
        D = 0;
        E = 0D;
        F = 0.0D;
        G = 100D;
        H = 0.5;
        I = H;
        J = 0.85;
        K = 0.42;
        L = -1;
        M = 0.0F;
        N = 20;
        O = 0;
        P = new double[N];
        Q = false;
        R = -1.0D;
        S = null;
        b = new p(this);
        z = 1.6D;
        A = 440;

        try {
            d = (SensorManager) context.getSystemService("sensor");
            f = value;
            g = d.getDefaultSensor(1);
            h = d.getDefaultSensor(3);
            // When a_2.b() is false, i stays null and k() registers nothing.
            if (a_2.b())
            	i = d.getDefaultSensor(4);
            j();
        } catch (Exception exception) {
        }

    }

    // 生成传感器掩码：每一位表示对应类型的传感器是否存在
    private void j() {
        try {
        	// -1:   Sensor.TYPE_ALL 
            List<Sensor> sensorlist = d.getSensorList(-1);
            HashMap indexMapping = new HashMap();
            indexMapping.put(1, 0);		//Constant for TYPE_ACCELEROMETER. 
            indexMapping.put(10, 1);	//TYPE_LINEAR_ACCELERATION   加速度传感器 扣除g的影响
            indexMapping.put(9, 2);		//TYPE_GRAVITY  重力传感器 
            indexMapping.put(4,3);		//TYPE_GYROSCOPE
			indexMapping.put(2,4);		//TYPE_MAGNETIC_FIELD
            indexMapping.put(11, 5);	//TYPE_ROTATION_VECTOR 
            indexMapping.put(6, 6);		//TYPE_PRESSURE 
            // From API 18 two more types take positions 7 and 8, so the mask is 9 characters long
            // there and 7 below.
            if (Build.VERSION.SDK_INT >= 18) {
                indexMapping.put(14, 7);
                indexMapping.put(16, 8);
            }
            int length = indexMapping.size();
            char[] mask = new char[length];
            for (int i = 0; i < length; i++)
                mask[i] = '0';

            // Example: an API 18 device with only an accelerometer and a gyroscope yields
            // "100100000". Several sensors of one type just set the same bit again.
            for (Sensor sensor : sensorlist) {
                int sensorType = sensor.getType();
                if (indexMapping.get(sensorType) == null)
                    continue;
                int index = (Integer)indexMapping.get(sensorType);
                if (index >= length)
                    continue;
                mask[index] = (char) ('1');
            }

            S = new String(mask);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * A failed registration clears k, which also turns off the a_2 heading path in l().
     */
    private void k() {
        if (i != null) {
            try {
                d.registerListener(b, i, f);
            } catch (Exception exception) {
                k = false;
            }
        }
    }

    // 由定时器周期调用：更新运动状态并检测步
    final void l() {
    	
    	if (v < 20) {
    		return;
    	}
   
		long times = System.currentTimeMillis();	

		float[]  filterAccel = new float[3];
		// q and r are copied first, so the whole tick works on one set of values even if the
		// listener overwrites them meanwhile.
		System.arraycopy(q, 0, filterAccel, 0, 3);  // 拷贝高通滤波后的加速度
			
		double[] _ogValues = new double[3];
        System.arraycopy(r, 0, _ogValues, 0, 3);
        
        double magnitude = Math.sqrt(filterAccel[0] * filterAccel[0] + filterAccel[1] * filterAccel[1]
                + filterAccel[2] * filterAccel[2]);

		t[windowSlot()] = magnitude;	

        a(magnitude);

		D++;
                  
        // Because of the else-if, one sample updates either the maximum or the minimum, never
        // both.
        if (magnitude > F){
            F = magnitude;
        }else if (magnitude < G){
            G = magnitude;
        }
        
		// Every 31 ticks (about 930 ms at a 30 ms period) the variance decides: below 0.3 means
		// still. The window is not cleared; u just wraps to 0.
		u++;
		if (u == s) {
			u = 0;	
			double varianceValue = a(t);

			if (varianceValue < 0.3D){
				a(0);	// 静止
				n = 0;
			}else{
				a(1);  // 运动
				n = 1;
			}
		}

        // B starts at 0, so the first peak always passes this gap test.
        if (times - B > A) {   // 两次检测之间的最小间隔
            if(b(z)) {    // 判断强度
                C++;			  // 步数计数器 
                B = times;
                double orientation = _ogValues[0];
                double orientationTemp = orientation;
                boolean updateheading =false;                             
                // The a_2 heading is used only when no registration has failed, l is true and
                // a_2.b() holds. A NaN or negative value falls back to r[0].
                if (k && l && a_2.b()) {
                    updateheading=true;
                    orientation = a_2.c()[0];
                    if (Double.isNaN(orientation) || orientation < 0D) {
                        orientation = _ogValues[0];
                    }
                    
                    orientationTemp = orientation;
                }

        		// Length = 0.42 × fourth root of (F-G), clamped to [0.5, 0.85]. F-G=16 gives 0.84,
        		// kept; 1 gives 0.42, raised to 0.5; 25 gives about 0.94, cut to 0.85. With 40 or
        		// more ticks since the last step (about 1.2 s) the minimum 0.5 is used.
        		if ( D < 40  &&  D > 0) {
            		I = K * Math.sqrt(Math.sqrt(F - G)); 
                    if (I > J) {
                        I = J;
                    } else if(I < H) {
                        I = H;
                    }
        		}else{
        			I = H;
        		}

    			// Only one wrap step is applied either way, so the inputs must lie within a turn
    			// of 0..360; exactly 360 stays 360.
    			orientation = orientationTemp + M;
    			if (orientation > 360.0D) {
                    orientation -= 360D;       // 过360度直接减360度     
                }
              
    			if (orientation < 0.0D){	     
	               orientation += 360D;
               }

            	
            	// The current sample starts the next interval as both its maximum and minimum, and
            	// D=1 counts it.
            	D = 1;
            	F = magnitude;
            	G = magnitude;
    			R = orientation;
    			
        		// Without Q or the a_2 heading, the step is still counted and R updated, but the
        		// listener is not called.
        		if(Q || updateheading) {
    				c.a(I, orientation);
        		}
            }
        }
    }

    private int windowSlot() {
        return u;
    }

    /**
     * Guarded by e, which is set only when an accelerometer exists. The non-daemon timer first
     * runs after 500 ms, then every 30 ms, and it starts even if registration failed and cleared
     * k.
     */
    public void a() {
        if (!e) {	// 加速度计
            if (g != null) {
                try {
                    d.registerListener(b, g, f);
                }
                catch (Exception exception) {
                    k = false;
                }
                
                a = new Timer("UpdateData", false); 
                TimerTask timeTask = new q(this);   
                a.schedule(timeTask, 500L, 30L);
                e = true;
            }

            if(h != null) {	
                try {
                	d.registerListener(b, h, f);
                	}catch (Exception exception) {
                    k = false;
                }
            }
        }
    }

    /**
     * The first true call registers the gyroscope, and m blocks further registrations until b()
     * clears it. Passing false does not unregister anything.
     */
    public void a(boolean stationary) {
        this.l = stationary;
        if (stationary && !m) {
            k();
            m = true;
            }
        
    }

    /**
     * Unregistering b detaches it from every sensor, including the gyroscope. Resetting e and m
     * lets a() and a(true) register again later.
     */
    public void b() {
        if(e) {
            try {
                d.unregisterListener(b);
            } catch(Exception exception) {
            }
           if (a_2.b()){
                a_2.a();
            }
        
            a.cancel();
            a.purge();
            a = null;
            e = false;
            m = false;
        }
    }

    /**
     * Reports 1 (moving) until the 20-sample warm-up ends.
     */
    public synchronized int c()
    {
        if(v < 20) 
        {
            return 1;
        } else 
        {
            return o;
        }
    }

    /**
     * Returns -1 during warm-up, otherwise the step count C.
     */
    public synchronized int d()
    {
        if(v < 20)
        {
            return -1;
        } else {
            return C;
        }
    }

    /**
     * Returns -1 until the first step is detected.
     */
    public double e()
    {
        return R;
    }

    /**
     * This is the only way to bring o back to 0, since a(int) only ORs into it.
     */
    public synchronized void f()
    {
        o = 0;
    }

    public boolean g()
    {
        return l;
    }

    /**
     * Returns null if j() did not finish.
     */
    protected String h()
    {
        return S;
    }

	public static interface a {

		/**
		 * stepThreshold is I, between 0.5 and 0.85. heading is in degrees after the offset and
		 * wrap in l().
		 */
		public abstract void a(double stepThreshold, double heading);
	}
}

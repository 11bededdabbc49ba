/*
 * Groups the running services, up to the 1024 passed to getRunningServices, into lists keyed by
 * pid, read once at construction; getServiceCount then reports how many services ran in a process,
 * with 0 for pids that had none.
 */
package jp.velberia.kmsplus.procesManager;

import android.app.ActivityManager;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessServiceIndex {
	/**
	 * 按pid索引的运行中服务
	 */
	SparseArray servicesByPid;

	public ProcessServiceIndex(Context context) {
		servicesByPid = new SparseArray();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am
				.getRunningServices(1024);

		for (Iterator i = services.iterator(); i.hasNext();) {
			ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) i
					.next();
			// The first service seen for a pid creates its list; later ones append to it.
			ArrayList s = (ArrayList) servicesByPid.get(service.pid);
			if (s == null) {
				s = new ArrayList();
				servicesByPid.put(service.pid, s);
			}
			s.add(service);
		}
	}

	public ArrayList getServices(int pid) {
		return (ArrayList) servicesByPid.get(pid);
	}
	/**
	 * 获取RunService的个数
	 */
	public int getServiceCount(int pid) {
		ArrayList l = getServices(pid);
		return l == null ? 0 : l.size();
	}
}

package com.dorlevex.model;

/**
 * A row of the netstatus table: one period of work-state (istatus 0 open, 1 closed offline, 2
 * closed online) and whether it was uploaded (iupdate 0 pending, 1 uploaded).
 */
public class NetWorkStatus {

	int id;
	long stime;
	long etime;
	int istatus;
	int iupdate;
	String remark;

	public NetWorkStatus() {
		super();
	}

	public NetWorkStatus(int id, long stime, long etime, int istatus,
			int iupdate, String remark) {
		super();
		this.id = id;
		this.stime = stime;
		this.etime = etime;
		this.istatus = istatus;
		this.iupdate = iupdate;
		this.remark = remark;
	}

	public int getId() {
		return id;
	}

	public long getStime() {
		return stime;
	}

	public void setStime(long stime) {
		this.stime = stime;
	}

	public long getEtime() {
		return etime;
	}

	public void setEtime(long etime) {
		this.etime = etime;
	}

	public int getIstatus() {
		return istatus;
	}

	public void setIstatus(int istatus) {
		this.istatus = istatus;
	}

	public int getIupdate() {
		return iupdate;
	}

	public void setIupdate(int iupdate) {
		this.iupdate = iupdate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

/*
 * Holds a snapshot of login-server status set through its setters and turns it into either a text
 * report or a dialog. toString picks a layout from _statusType. A value of 0 gives a header block
 * plus one detailed block per logged-in user; any other value gives a table with one row per user.
 * Both layouts fetch the live user list from the remote login server each time they run.
 * displayStatus instead hands the server reference, start time and unknown-user data to a
 * LoginServerInfoJDialog.
 */
package hec.admin;

import hec.csinterface.RmiLogin;
import hec.model.UserLoginStatus;

import java.awt.Frame;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

public class LoginServerStatus implements StatusObject, Serializable {
	private static final long serialVersionUID = -3286631696940326776L;
	String _userNames[];
	RmiLogin _rl;
	String _startTime;
	String _lastLoginTime;
	int _unknownUserCnt = 0;
	int _totalLogins = 0;
	String _owner;
	List _unknownUserList;
	int _statusType;

	public String getClassName() {
		// Returns the dialog class name as a plain string; it names the same class that
		// displayStatus builds.
		return "hec.admin.LoginServerInfoJDialog";
	}

	public void displayStatus(Frame p) {
		// The server reference is set before fillForm is called, and the start time and
		// unknown-user values are set after it; _owner, _userNames, _totalLogins and
		// _lastLoginTime are not passed to the dialog.
		LoginServerInfoJDialog d = new LoginServerInfoJDialog(p);
		d.setLoginServer(_rl);
		d.fillForm();
		d.setStartTime(_startTime);
		d.setUnknownUserCnt(_unknownUserCnt);
		d.setUnknownUserList(_unknownUserList);
		d.setVisible(true);
	}

	public void setOwner(String owners){
		_owner = owners;
	}
	public void setUserList(String userNames[]) {
		_userNames = userNames;
	}

	public void setLoginServer(RmiLogin rll) {
		_rl = rll;
	}

	public void setStartTime(String startTime) {
		_startTime = startTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		_lastLoginTime = lastLoginTime;
	}

	public void setTotalLogins(int totalLogins) {
		_totalLogins = totalLogins;
	}

	public void setStatusType(int type) {
		_statusType = type;
	}

	public String toString() {
		UserLoginStatus status = null;
		StringBuffer returnString = new StringBuffer();

		// Any _statusType other than 0 falls to the summary table below, so 1 and -5 produce the
		// same output.
		if (_statusType == 0) {
			returnString.append("Login Server Information");
			returnString.append("\n Started=");
			returnString.append(_startTime);
			returnString.append("\n Owner=");
			returnString.append(_owner);
			returnString.append("\n Total Logins=");
			returnString.append(_totalLogins);
			returnString.append("\n Current Users=");
			// Current Users is the length of the array given to setUserList, not the size of the
			// list fetched from the server below.
			returnString.append(_userNames.length);
			returnString.append("\n Last Login=");
			returnString.append(_lastLoginTime);
			returnString.append("\n Unknown Login Failure Attempts=");
			returnString.append(_unknownUserCnt);
	
			// display the detail information
			try {
				// The list is fetched remotely on every call, so each toString makes a remote
				// call; elements that are not UserLoginStatus are skipped.
				Vector userList = _rl.getLoggedInUsersInfo();
				// One Date is reused for every user: setTime overwrites it and its text is
				// appended at once, before the next iteration changes it.
				Date dt = new Date();
				for (int i = 0; i < userList.size(); i++) {
					Object ioo = userList.get(i);
	
					if (ioo instanceof UserLoginStatus) {
						status = (UserLoginStatus) ioo;
						// The extra newline gives a blank line between user blocks; it keys on the
						// list index, not on how many blocks were already written.
						if (i > 0) {
							returnString.append("\n");
						}
						returnString.append("\n============= ");
						returnString.append(status.userName);
						returnString.append(" =============");
						returnString.append("\n UserID=");
						returnString.append(status.userId);
						returnString.append("\n User Name=");
						returnString.append(status.userName);
						returnString.append("\n Login Name=");
						returnString.append(status.getLoginName());
						returnString.append("\n Product=");
						returnString.append(status.appName);
						returnString.append("\n Login Time=");
						dt.setTime(status.loginTime);
						returnString.append(dt.toString());
						returnString.append("\n Login Failures=");
						returnString.append(status.loginFailureCnt + "");
						returnString.append("\n URL=");
						returnString.append(status.getUrl());
					}
				}
			} catch (RemoteException e) {
				// On a remote failure the header lines already appended stay in the result without
				// any user blocks, and the error is only printed.
				System.out.println(
					"toString: RMI Error get User status list from loginServer "
						+ e);
			}
		} else {
			// display the summary information
			try {
				Vector userList = _rl.getLoggedInUsersInfo();
	
				Date dt = new Date();
				// Each header gets the same width argument as the matching field in the rows below
				// (20, 30, 10, 12, 25); URL comes last with none.
				returnString.append(RMAIO.rightJustify2(20, "User Name"));
				returnString.append(RMAIO.rightJustify2(30, "User ID"));
				returnString.append(RMAIO.rightJustify2(10, "Login"));
				returnString.append(RMAIO.rightJustify2(12, "Product"));
				returnString.append(RMAIO.rightJustify2(25, "Login Time"));
				returnString.append("URL\n");
				returnString.append(
					"=================================================================================================================\n");
				for (int i = 0; i < userList.size(); i++) {
					Object ioo = userList.get(i);
					if (ioo instanceof UserLoginStatus) {
						status = (UserLoginStatus) ioo;
						returnString.append(RMAIO.rightJustify2(20, status.userName));
						returnString.append(RMAIO.rightJustify2(30, status.userId));
						returnString.append(
							RMAIO.rightJustify2(10, status.getLoginName()));
						returnString.append(RMAIO.rightJustify2(12, status.appName));
						dt.setTime(status.loginTime);
						returnString.append(
							RMAIO.rightJustify2(25, dt.toString().substring(4)));
						returnString.append(status.getUrl());
						returnString.append("\n");
					}
				}
			} catch (RemoteException e) {
				System.out.println(
					"toString: RMI Error get User status list from loginServer "
						+ e);
			}
		}
		return returnString.toString();
	}

	public void setUnknownUserCnt(int unknownUserCnt) {
		_unknownUserCnt = unknownUserCnt;
	}

	public void setUnknownUserList(List unknownUserList) {
		_unknownUserList = unknownUserList;
	}
}

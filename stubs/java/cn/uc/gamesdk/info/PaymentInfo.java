/*
 * Stand-in for the UC game SDK's PaymentInfo (UC's sign-in and billing service is not part of this project).
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {
	private int serverId;
	private String roleId;
	private String roleName;
	private String grade;
	private float amount;

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "serverId=" + serverId + ",roleId=" + roleId + ",roleName=" + roleName + ",grade=" + grade + ",amount=" + amount;
	}
}

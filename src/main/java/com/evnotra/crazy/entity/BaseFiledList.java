package com.evnotra.crazy.entity;

import java.util.List;

/**
 * 网络请求的处理结果抽象基类
 *
 * @param <T>
 */
public class BaseFiledList<T> implements JsonTag {
	/**
	 * Same envelope as BaseFiled but with a list; nothing here registers a custom deserializer for
	 * it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 返回的数据条数
	 * 非0表示有数据，为0时表示服务器无数据返回，这个时候新增orderby字段，加入1表示按时间降序，2表示按时间升序
	 */
	public int count;

	/**
	 * 错误码
	 * <p/>
	 * <li>error_code=0&count!=0：为正确返回数据</li>
	 * <li>error_code=0&count=0：表示没有数据了，不要继续请求</li>
	 * <li>error_code!=0：表示失败，原因见error_message，失败时没有data数据(网络异常不会返回错误码)</li>
	 */
	public int error_code;

	/**
	 * 错误消息
	 */
	public String error_message;

	/**
	 * <li>Map：代表对应实体，eg data: {name:'...',token:'...'}</li>
	 * <li>String：当数据为空时，是"[]",eg data: []</li>
	 * <li>List<Map>：代表实体数组，eg data : [{name:'...',token:'...'},{name:'...',token:'...'}]</li>
	 * <p/>
	 * <li>对于类型Map、String、List<Map> 都可以用相同的Map来接收并处理，避免数据解析异常</li>
	 */
	public List<T> data;

	@Override
	public String toString() {
		// The label says BaseFiledNew although the class is BaseFiledList.
		return "BaseFiledNew [error_code=" + error_code + ", count="
				+ count + ", error_message=" + error_message + ", data=" + data + "]";
	}

	
}

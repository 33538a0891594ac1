package com.example.cloudvideo.videoimport;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

/**
 * JSON读，写 对象抽象类
 * 
 */
@SuppressWarnings("rawtypes")
public abstract class JSONSupport {

	/**
	 * json字符串反序列化
	 * 
	 * @param in
	 *            输入流
	 * @param valueType
	 *            对象类型
	 * @return 对象
	 * @throws Exception
	 */
	public abstract <T> T readValue(InputStream in, Class<? extends T> valueType) throws Exception;

	/**
	 * json字符串反序列化
	 * 
	 * @param json
	 *            json字符串
	 * @param valueType
	 *            对象类型
	 * @return 对象
	 * @throws Exception
	 */
	public abstract <T> T readValue(String json, Class<? extends T> valueType) throws Exception;

	/**
	 * 文件反序列化
	 * 
	 * @param file
	 *            文件
	 * @param valueType
	 *            对象类型
	 * @return 对象
	 * @throws Exception
	 */
	public abstract <T> T readValue(File file, Class<? extends T> valueType) throws Exception;

	/**
	 * json字符串反序列化为列表
	 * 
	 * @param json
	 *            json字符串
	 * @param valueType
	 *            列表类型
	 * @return 对象
	 * @throws Exception
	 */
	public abstract <T> T readListValue(String json, Type valueType) throws Exception;

	/**
	 * 对象序列化,返回json字符串
	 * 
	 * @param value
	 *            对象
	 * @return json字符串
	 * @throws Exception
	 */
	public abstract <T> String writeValue(T value) throws Exception;

	/**
	 * 对象序列化,输出到文件
	 * 
	 * @param file
	 *            输出文件
	 * @param value
	 *            对象
	 * @throws Exception
	 */
	public abstract <T> void writeValue(File file, T value) throws Exception;

	/**
	 * 对象序列化,输出到输出流
	 * 
	 * @param out
	 *            输出流
	 * @param value
	 *            对象
	 * @throws Exception
	 */
	public abstract <T> void writeValue(OutputStream out, T value) throws Exception;

}

/*
 * Persistence entity for the material_file table, mapped through JPA annotations that tk.mybatis
 * reads. Lombok @Data generates the accessors, equals and hashCode.
 */
package com.syrizo.skynet.manager.dal.material.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Table(name = "material_file")
public class MaterialFile {
	/**
	 * The key is filled by the database's auto-increment on insert, so id stays null until the row
	 * is saved.
	 */
	@Id
	@Column(name = "ID")
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * 文件摘要
	 */
	@Column(name = "SHA1_STR")
	private String sha1Str;

	/**
	 * 文件大小
	 */
	@Column(name = "FILE_SIZE")
	private Integer fileSize;

	/**
	 * 时长
	 */
	@Column(name = "DURATION")
	private Long duration;

	/**
	 * 文件下载路径
	 */
	@Column(name = "URL")
	private String url;

	/**
	 * 文件下载路径MD5
	 */
	@Column(name = "URL_MD5")
	private String urlMd5;

	/**
	 * Second URL column, paired with URL2_MD5 below in the same way URL pairs with URL_MD5 above.
	 */
	@Column(name = "URL2")
	private String url2;

	@Column(name = "URL2_MD5")
	private String url2Md5;

	/**
	 * 文件格式
	 */
	@Column(name = "FILE_FORMAT")
	private String fileFormat;

	/**
	 * Third URL column, paired with URL3_MD5 below.
	 */
	@Column(name = "URL3")
	private String url3;

	@Column(name = "URL3_MD5")
	private String url3Md5;
}

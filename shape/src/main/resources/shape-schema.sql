CREATE TABLE IF NOT EXISTS shp_user (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  surname VARCHAR(255),
  nickname VARCHAR(255) UNIQUE,
  password VARCHAR(255),
  openid VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS shp_role (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) UNIQUE,
  description VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS shp_usergroup (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) UNIQUE
);
CREATE TABLE IF NOT EXISTS shp_account (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_user INT,
  id_role INT,
  id_usergroup INT,
  token VARCHAR(64),
  cname VARCHAR(255),
  active CHAR(1) DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS shp_resource (
  name VARCHAR(255) PRIMARY KEY
);
CREATE TABLE IF NOT EXISTS shp_policy (
  id INT AUTO_INCREMENT PRIMARY KEY,
  id_role INT,
  id_resource VARCHAR(255),
  UNIQUE (id_role, id_resource)
);

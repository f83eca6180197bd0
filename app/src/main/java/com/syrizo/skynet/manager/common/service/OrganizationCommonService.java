package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.resp.OrgNode;
import com.syrizo.skynet.manager.dal.permission.entity.Organization;

import java.util.List;

/**
 * Organization tree node operations.
 */
public interface OrganizationCommonService {
    /**
     * 新增节点
     * @param organization
     * @return
     */
    int addNode(Organization organization);

    /**
     * 获取最近有的节点路径
     * @param userId
     * @param nodeId
     * @return
     */
    List<OrgNode> queryNearestOrgNodePath(Long userId, Long nodeId);
    /**
    * @Description 获取组织架构下所有节点
    **/
    List<Organization> queryAllNode(Long userId);
    /**
    * @Description 获取组织架构详情
    **/
    Organization queryOrgById(Long userId, Long id);

    /**
     * Lookup by node id alone, without the user id argument of the two-argument form.
     */
    Organization queryOrgById(Long nodeId);
    /**
    * @Description 更新根节点名称
    **/
    void updateRootNodeName(Long userId, String name);


}
